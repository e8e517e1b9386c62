/*
 * Implemented by DanmuDrawer, which advances its items to timer.getTime() and paints them on the
 * given canvas.
 */
package com.zalnera.androidphone.danmuv2.content;

import android.graphics.Canvas;

import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;

/**
 * What a danmu canvas draws each frame, at the timer's time.
 */
public interface DanmuContent {
    void draw(Canvas canvas, DanmuTimer timer);
}
