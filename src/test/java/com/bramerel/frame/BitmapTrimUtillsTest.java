/*
 * Checks that CropBitmapTransparency cuts a 100x80 transparent bitmap down to the red rectangle
 * drawn on it. Native graphics mode makes the pixels real.
 */
package com.bramerel.frame;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bramerel.frame.utills.BitmapTrimUtills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTrimUtillsTest {
    @Test
    public void cropsToTheDrawnShape() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // The rect's right and bottom edges are exclusive, so it covers x 10 to 39 and y 20 to 69.
        // That is 30 by 50 pixels, with corners at (0,0) and (29,49) after the crop.
        new Canvas(bitmap).drawRect(10, 20, 40, 70, paint);
        Bitmap cropped = BitmapTrimUtills.getInstances().CropBitmapTransparency(bitmap);
        assertEquals(30, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(29, 49));
    }
}
