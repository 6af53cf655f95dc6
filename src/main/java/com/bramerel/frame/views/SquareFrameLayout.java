/*
 * Keeps the frame square by measuring with the width spec passed for both dimensions, so the
 * height gets the same constraint as the width.
 */
package com.bramerel.frame.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width.
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
