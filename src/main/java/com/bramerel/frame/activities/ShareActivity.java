/*
 * Shows a saved image and lets the user send it to another app. onCreate reads two intent extras.
 * STATICURI is parsed into the uri field that every share button attaches as the stream, and
 * STATICSTRING is a file path that Picasso loads into the preview. Every button goes through
 * onClick, which builds one ACTION_SEND intent. For the app-specific buttons it limits that intent
 * to one package after checking the package is installed, while the generic button hands the uri
 * to ShareUtills instead. A banner ad and a three-column grid of custom ad entries are set up once
 * at creation.
 */
package com.bramerel.frame.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bramerel.frame.R;
import com.bramerel.frame.helper.AdHelper;
import com.bramerel.frame.utills.AdPreference;
import com.bramerel.frame.utills.ShareUtills;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key holding the share uri as a string; the caller supplies it before starting
     * this activity, since onCreate parses it straight away.
     */
    public static final String STATICURI = "static";
    public static final String STATICSTRING = "string";
    /**
     * Set once in onCreate and read by every click, so all buttons share the same image.
     */
    Uri uri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        uri = Uri.parse(getIntent().getStringExtra(STATICURI));

        findViewById(R.id.btn_whatsapp).setOnClickListener(this);
        findViewById(R.id.btn_fb).setOnClickListener(this);
        findViewById(R.id.btn_insta).setOnClickListener(this);
        findViewById(R.id.btn_hike).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        ImageView shared_img = findViewById(R.id.shared_img);

        // fit() makes Picasso wait until the ImageView has been measured, and centerCrop fills
        // that size and trims the overflow.
        Picasso.with(this)
                .load("file:///" + getIntent().getStringExtra(STATICSTRING))
                .fit().centerCrop().into(shared_img);

        adInit();
        customAdInit();

    }

    /**
     * The banner is attached to the root layout only once its load succeeds, so no empty strip
     * appears when no ad arrives; the layout rules pin it to the bottom edge, horizontally
     * centred.
     */
    private void adInit() {
        final RelativeLayout activityShare = findViewById(R.id.activity_share);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final AdView adView = bannerAdView();
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                activityShare.addView(adView, layoutParams);
            }
        });
    }

    /**
     * Entries for the custom ad grid, rebuilt on each customAdInit call and handed to the adapter
     * as this same list instance.
     */
    private List<AdHelper.AppData> data;

    /**
     * Fills the grid from the stored app data string, read as a JSON object whose ads array holds
     * entries with pg, img and isSpecial. An empty stored string leaves the grid without an
     * adapter. A failure to parse the outer object is swallowed, which also leaves the grid empty.
     */
    private void customAdInit() {

        RecyclerView customAdView = findViewById(R.id.custom_ad_view);
        try {
            if (!TextUtils.isEmpty(AdPreference.getInstances(getActivity()).getAppData())) {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
                data = new ArrayList<>();
                JSONArray array = new JSONObject(AdPreference.getInstances(getActivity()).getAppData()).getJSONArray("ads");
                // Each entry is read in its own try, so a bad entry is skipped without dropping
                // the rest; with three entries where the second lacks img, the grid shows two.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // This local JSONObject shadows the field, which is why the list is
                        // reached as this.data.
                        JSONObject data = array.getJSONObject(i);
                        this.data.add(new AdHelper.AppData(data.getString("pg"), data.getString("img"), data.getBoolean("isSpecial")));
                    } catch (Exception e) {
                        continue;
                    }
                }
                // The layout manager and adapter are attached only after the loop, so an earlier
                // failure in the outer try leaves the view untouched.
                customAdView.setLayoutManager(layoutManager);
                customAdView.setAdapter(new AdHelper.AppAdapter(getActivity(), data));

            }
        } catch (Exception e) {
        }

    }

    /**
     * The banner takes its id from string resources and starts loading at once; adInit attaches
     * the listener after this returns.
     */
    private AdView bannerAdView() {
        AdView adView = new AdView(this, getString(R.string.admob_banner_id), AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One intent is built on every click, even for the generic button, which does not use it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ffs.birthday.photo.frames\nMake More Pic like this");

        if (id == R.id.btn_whatsapp) {
            // The package check runs before setPackage, so a missing app gets a toast instead of a
            // chooser with nothing to offer.
            if (isPackageInstalled("com.whatsapp", this)) {
                shareIntent.setPackage("com.whatsapp");
                // The chooser keeps the package restriction, so it lists only activities of that
                // one app.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(this, "You have not whatsapp", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_fb) {
            if (isPackageInstalled("com.facebook.katana", this)) {
                shareIntent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(this, "You Have not facebook", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_insta) {
            if (isPackageInstalled("com.instagram.android", this)) {
                shareIntent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(this, "You Have not Instagram", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_hike) {
            if (isPackageInstalled("com.bsb.hike", this)) {
                shareIntent.setPackage("com.bsb.hike");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(this, "You Have not Hike", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_share) {
            // The generic button passes only the action and the uri to ShareUtills and leaves the
            // prepared intent unused.
            ShareUtills.getInstances(this).sendwork(Intent.ACTION_SEND, uri);
        }
    }

    /**
     * Asks the package manager for the package's info and treats the NameNotFoundException thrown
     * for an unknown name as false. The activity details requested by GET_ACTIVITIES are
     * discarded.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns this activity where an Activity-typed argument is needed.
     */
    private Activity getActivity() {
        return this;
    }
}
