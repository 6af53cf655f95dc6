/*
 * Shows one row of swatches: the initial colour first, thickly framed, then the fixed palette
 * minus that colour; a tap reports the swatch's colour and dismisses.
 */
package com.hope.colorpickerdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for a colour picker library that no registry serves: a row of colour swatches, the
 * initial colour first and framed. Tapping a swatch reports its colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        for (int i = -1; i < COLORS.length; i++) {
            final int color = i < 0 ? initialColor : COLORS[i];
            if (i >= 0 && color == initialColor) {
                continue;
            }
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            swatch.setStroke(i < 0 ? size / 8 : 1, Color.GRAY);
            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(row);
    }
}
