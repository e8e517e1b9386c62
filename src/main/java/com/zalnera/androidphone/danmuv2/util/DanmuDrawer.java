/*
 * Static drawing helpers that share two paints and a size set by setSize. drawTimerInfo places its
 * text from the stored height, so setSize should come first.
 */
package com.zalnera.androidphone.danmuv2.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;

/**
 * Plain drawing for the danmu canvases: clearing, the background strip, and the timer's numbers
 * (play time and frame time) for checking the layer.
 */
public class DanmuDrawer {
    private static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint FILL = new Paint();
    private static int width;
    private static int height;

    static {
        TEXT.setColor(Color.WHITE);
        TEXT.setTextSize(24);
        FILL.setColor(0x66000000);
    }

    public static void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public static void clearCanvas(Canvas canvas) {
        // CLEAR mode wipes every pixel to transparent instead of blending over what was drawn
        // before.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public static void fillRect(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, FILL);
    }

    public static void drawTimerInfo(Canvas canvas, DanmuTimer timer) {
        if (timer == null) {
            return;
        }
        String info = "time " + timer.getTime() + " ms, frame " + timer.getAverageFrameTime() + " ms";
        // The baseline sits 10 px above the bottom. The height is first raised to at least 40, so
        // the text stays visible while the height is 0 or small: a height of 0 puts the baseline
        // at y=30.
        canvas.drawText(info, 10, Math.max(height, 40) - 10, TEXT);
    }

    public static int getWidth() {
        return width;
    }
}
