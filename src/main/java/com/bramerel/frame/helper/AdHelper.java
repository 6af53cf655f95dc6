/*
 * Manages a collapsible strip of custom ad entries and supplies the adapter and entry type that
 * the share screen also uses. The host passes in its activity and a container. The activity must
 * already hold a view with id custom_ad_view, which the constructor looks up once. Each onResume
 * call rebuilds the entry list from the stored app data JSON and sets a fresh single-row
 * horizontal adapter, hiding the container when nothing is stored. onClick toggles the list's
 * visibility inside the container, and tapping an entry opens its pg value as a web address or a
 * store page.
 */
package com.bramerel.frame.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.frame.R;
import com.bramerel.frame.utills.AdPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdHelper implements View.OnClickListener {
    private Activity activity;
    private ViewGroup transitionsContainer;
    /**
     * Looked up in the constructor, so the host's content view must be set before this helper is
     * created; otherwise findViewById yields null.
     */
    final RecyclerView customAdView;

    public AdHelper(Activity activity, ViewGroup transitionsContainer) {
        this.activity = activity;
        this.transitionsContainer = transitionsContainer;
        customAdView = getActivity().findViewById(R.id.custom_ad_view);
    }

    /**
     * Replaced with a new list on each rebuild; the adapter keeps whichever instance it was given.
     */
    private List<AppData> data;

    /**
     * An empty stored string hides the whole container; otherwise the container is shown and the
     * list rebuilt. A span of 1 with HORIZONTAL orientation lays the entries out in one scrolling
     * row. A failed outer parse is swallowed after the container has been made visible, so the
     * container stays shown with the previous adapter or none.
     */
    private void customAdInit() {
        try {
            if (TextUtils.isEmpty(AdPreference.getInstances(getActivity()).getAppData())) {
                transitionsContainer.setVisibility(View.GONE);
            } else {
                transitionsContainer.setVisibility(View.VISIBLE);

                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                data = new ArrayList<>();
                JSONArray array = new JSONObject(AdPreference.getInstances(getActivity()).getAppData()).getJSONArray("ads");
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject data = array.getJSONObject(i);
                        this.data.add(new AppData(data.getString("pg"), data.getString("img"), data.getBoolean("isSpecial")));
                    } catch (Exception e) {
                        continue;
                    }
                }
                customAdView.setLayoutManager(layoutManager);
                customAdView.setAdapter(new AppAdapter(getActivity(), data));

            }
        } catch (Exception e) {
        }
    }

    /**
     * Meant to be called from the host's onResume, so the strip picks up app data stored since the
     * last visit.
     */
    public void onResume() {
        customAdInit();
    }

    public void onPause() {

    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Toggles only the list, not the container. On API 19 and above, beginDelayedTransition over
     * the container animates the change; on older versions the list simply appears or disappears.
     */
    @Override
    public void onClick(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(transitionsContainer);
        }

        if (customAdView.getVisibility() == View.VISIBLE) {
            customAdView.setVisibility(View.GONE);
        } else {
            customAdView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Grid adapter of entry images. It holds the given list by reference, and getItemCount treats
     * a null list as empty.
     */
    public static class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AppData> data;
        private Context context;

        public AppAdapter(Context context, List<AppData> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_img_view, parent, false);
            return new ImageViews(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Each cell loads img as a uri; any error is ignored, and the cell keeps its
                // inflated look.
                Picasso.with(context).load(Uri.parse(data.get(position).img)).fit().centerCrop().into(((ImageViews) holder).imageView);
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * An inner, non-static class so the click handler can read the adapter's list at the
         * holder's current position.
         */
        protected class ImageViews extends RecyclerView.ViewHolder implements View.OnClickListener {
            protected ImageView imageView;

            public ImageViews(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_view);
                imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                try {
                    if (data.get(getAdapterPosition()).pg.startsWith("http://") || data.get(getAdapterPosition()).pg.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(getAdapterPosition()).pg));
                        v.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data.get(getAdapterPosition()).pg));
                        v.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * One ad entry: pg is what a tap opens and img is the image uri. The fields are private, but
     * AdHelper's nested classes can still read them.
     */
    public static class AppData {
        private String pg;
        private String img;
        private boolean isSpecial;

        public AppData(String pg, String img, boolean isSpecial) {
            this.pg = pg;
            this.img = img;
            this.isSpecial = isSpecial;
        }
    }
}
