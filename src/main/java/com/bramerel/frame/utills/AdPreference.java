package com.bramerel.frame.utills;

import android.content.Context;

/**
 * The cached promoted-apps JSON, kept in the app's SharedPreferences.
 */
public class AdPreference {
    private static AdPreference instances;
    private Context context;

    public static AdPreference getInstances(Context context) {
        if (instances == null) {
            instances = new AdPreference();
        }
        instances.context = context.getApplicationContext();
        return instances;
    }

    /**
     * Returns the cached JSON, or "" when none is cached.
     */
    public String getAppData() {
        return context.getSharedPreferences("ad_preference", Context.MODE_PRIVATE).getString("app_data", "");
    }
}
