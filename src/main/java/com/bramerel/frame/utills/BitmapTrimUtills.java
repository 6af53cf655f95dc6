/*
 * Trims transparent borders off a bitmap. getInstances lazily makes one shared instance that keeps
 * no state, so callers may use it in any order.
 */
package com.bramerel.frame.utills;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapTrimUtills {
    private static BitmapTrimUtills instances;

    public static BitmapTrimUtills getInstances() {
        if (instances == null) {
            instances = new BitmapTrimUtills();
        }
        return instances;
    }

    /**
     * Returns the smallest part of the bitmap that holds all its non-transparent pixels. A wholly
     * transparent bitmap comes back as it is.
     */
    public Bitmap CropBitmapTransparency(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bounds start inverted (left at width, right at -1), so the first opaque pixel sets
        // all four. If right is still -1 after the scan, no pixel was opaque; a zero-sized bitmap
        // ends the same way.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        // The bounds are inclusive, hence the +1. Opaque columns 10 to 39 give a width of 39 - 10
        // + 1 = 30.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
