/*
 * Draws two rectangles side by side across the full height. setSectionProgress stores the counts
 * and setColorRes the colors, and both trigger a redraw. The split point comes from
 * getFirstSectionWidth, which onDraw calls each time.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split in two sections (home, guest) whose widths follow their shares of the sum; with no
 * votes at all both halves are equal.
 */
public class MultiSectionProgress extends View {

    private final Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int first = 0;
    private int second = 0;

    public MultiSectionProgress(Context context) {
        this(context, null);
    }

    public MultiSectionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstPaint.setColor(0xFFFFC000);
        secondPaint.setColor(0xFF3D8BFF);
    }

    public void setColorRes(int firstColorRes, int secondColorRes) {
        firstPaint.setColor(getResources().getColor(firstColorRes));
        secondPaint.setColor(getResources().getColor(secondColorRes));
        invalidate();
    }

    public void setSectionProgress(int first, int second) {
        // Negative counts are clamped to zero, so neither share can fall below nothing or exceed
        // the whole.
        this.first = Math.max(first, 0);
        this.second = Math.max(second, 0);
        invalidate();
    }

    /** The width of the first section out of the given total width. */
    public int getFirstSectionWidth(int width) {
        // Summing as a long avoids int overflow when both counts are near Integer.MAX_VALUE.
        long sum = (long) first + second;
        // Multiplying before dividing keeps precision. Width 300 with first 1 and second 2 gives
        // 300*1/3 = 100. With both counts zero, the split sits at 150.
        return sum == 0 ? width / 2 : (int) (width * (long) first / sum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The first section spans from 0 to split and the second from split to the right edge, so
        // together they always fill the width with no gap.
        int split = getFirstSectionWidth(width);
        canvas.drawRect(0, 0, split, height, firstPaint);
        canvas.drawRect(split, 0, width, height, secondPaint);
    }
}
