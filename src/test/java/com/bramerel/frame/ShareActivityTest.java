/*
 * Drives ShareActivity under Robolectric. start writes a 40x40 red JPEG as frame.jpg, caches promo
 * JSON and launches the activity with the file path and a fixed content URI, as HomeActivity's
 * Save does. Tests then check the preview, the per-app share buttons, the generic share chooser,
 * the bottom banner and the promo grid. chosen pops the next started intent, so each call uses up
 * one launch.
 */
package com.bramerel.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerel.frame.activities.ShareActivity;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The tests compare this fixed URI with the EXTRA_STREAM carried by every share intent.
     */
    private static final String URI = "content://com.bramerel.frame.fileprovider/frames/frame.jpg";

    private ShareActivity share;

    /** Saves a red JPEG, caches the promo JSON (null for none) and starts the share screen as Save does. */
    private void start(String promo) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "frame.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps the colour close to pure red. The preview check still allows some JPEG
        // drift.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // Passing null removes the key, which reads back as no cached data.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_preference", 0).edit().putString("app_data", promo).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.STATICSTRING, file.getAbsolutePath())
                .putExtra(ShareActivity.STATICURI, URI);
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        HomeActivityTest.idle();
    }

    /** Checks the chooser that was started last and returns its target intent. */
    private Intent chosen() {
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Each share goes through a chooser that wraps an ACTION_SEND intent. Its EXTRA_STREAM
        // must be the URI passed in.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertEquals(Uri.parse(URI), target.getParcelableExtra(Intent.EXTRA_STREAM));
        return target;
    }

    @Test
    public void previewShowsSavedImage() throws Exception {
        start(null);
        ImageView preview = share.findViewById(R.id.shared_img);
        // Waits in real time, 50 ms per try for up to 40 tries, idling the looper each time, until
        // the preview has a drawable.
        for (int i = 0; i < 40 && preview.getDrawable() == null; i++) {
            Thread.sleep(50);
            HomeActivityTest.idle();
        }
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Thresholds are used instead of equality because JPEG compression shifts the red
        // slightly.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
    }

    @Test
    public void appButtonsShareToTheirAppOnlyWhenInstalled() throws Exception {
        start(null);
        // The four arrays line up by index: button, the package it targets, and the toast shown
        // when that package is missing.
        int[] buttons = {R.id.btn_whatsapp, R.id.btn_fb, R.id.btn_insta, R.id.btn_hike};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike"};
        String[] toasts = {"You have not whatsapp", "You Have not facebook", "You Have not Instagram", "You Have not Hike"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // Before the package is installed, the click starts nothing and shows that app's
            // toast, whose text must match exactly, capitals included.
            assertNull(shadowOf(share).getNextStartedActivity());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());

            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            // Registering the package with Robolectric's PackageManager lets the next click of the
            // same button see the app as installed.
            shadowOf(share.getPackageManager()).installPackage(app);
            share.findViewById(buttons[i]).performClick();
            Intent target = chosen();
            assertEquals(packages[i], target.getPackage());
            assertEquals("image/jpeg", target.getType());
            assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).contains("Make More Pic like this"));
        }
    }

    @Test
    public void shareButtonOpensChooserForTheImage() throws Exception {
        start(null);
        share.findViewById(R.id.btn_share).performClick();
        // The generic share button sets no package, so any app may take the image.
        assertNull(chosen().getPackage());
    }

    @Test
    public void bannerIsAttachedAtTheBottomWhenLoaded() throws Exception {
        start(null);
        RelativeLayout root = share.findViewById(R.id.activity_share);
        // The banner is looked up as the root's last child. The stub AdView posts its load
        // callback to the main looper, which the idle in start has already run.
        AdView banner = (AdView) root.getChildAt(root.getChildCount() - 1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Bottom placement is checked both by layout rule and by position: the banner's bottom
        // edge must equal the root's height.
        assertEquals(root.getHeight(), banner.getBottom());
    }

    @Test
    public void promoGridShowsValidEntriesInThreeColumns() throws Exception {
        start(HomeActivityTest.PROMO);
        RecyclerView grid = share.findViewById(R.id.custom_ad_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The same two valid entries as on the home strip, here in a three-column grid.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void promoGridHasNoAdapterWithoutCachedData() throws Exception {
        start(null);
        // Without cached data the grid gets no adapter at all, not an empty one.
        assertNull(((RecyclerView) share.findViewById(R.id.custom_ad_view)).getAdapter());
    }
}
