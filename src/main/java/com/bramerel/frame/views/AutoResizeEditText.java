/*
 * Fits an edit field's text to its box. Every text change or size change calls fitText, which lays
 * the text out at falling whole-pixel steps from the size read in the constructor. It stops at the
 * first size whose height fits the padded area and applies that size, so shorter text grows back
 * up to the ceiling.
 */
package com.bramerel.frame.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An EditText whose text size shrinks until the text fits inside the view, and grows back, never
 * past the size that the layout gives.
 */
public class AutoResizeEditText extends AppCompatEditText {
    private float maxTextSize;

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the XML attributes is read once and kept as the ceiling. fitText later
        // changes getTextSize, so this value must not be read again.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Called by the super constructor too, before maxTextSize is known.
        if (maxTextSize == 0 || width <= 0 || height <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // The size drops one pixel per try, and the loop runs out at 1 px even if the text still
        // does not fit. Example: 40 px text that is too tall at 40 and 39 but fits at 38 ends at
        // 38.
        while (size > 1) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height) {
                break;
            }
            size--;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
