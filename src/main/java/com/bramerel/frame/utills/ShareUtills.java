package com.bramerel.frame.utills;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an image through the system chooser, from the context of the latest getInstances call.
 */
public class ShareUtills {
    private static ShareUtills instances;
    private Context context;

    public static ShareUtills getInstances(Context context) {
        if (instances == null) {
            instances = new ShareUtills();
        }
        instances.context = context;
        return instances;
    }

    public void sendwork(String action, Uri uri) {
        Intent intent = new Intent(action);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
