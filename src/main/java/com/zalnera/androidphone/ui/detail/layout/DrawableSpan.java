/*
 * The span's width is the drawable's right bound, and it draws the drawable moved so that it sits
 * in the middle between the line's top and bottom.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a drawable in place of a character, centred on the line of text; the drawable's bounds
 * give its size and its left offset.
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // right, not width, so a left offset adds blank space before the image; the bounds must be
        // set before the span is measured, since a drawable's default bounds are empty and give
        // width 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // save and restore undo the translate, so text after the span is drawn where it belongs.
        canvas.save();
        int height = drawable.getBounds().height();
        // Centring by line height: a line from 0 to 40 and a drawable 20 high give a shift of 10
        // below top.
        canvas.translate(x, top + (bottom - top - height) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
