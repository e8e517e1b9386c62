/*
 * Draws a seek bar by hand from the framework's own thumb and progress drawables. It reads them
 * through reflection after construction and again after each new progress drawable. When the
 * progress drawable could not be read, drawing falls back to the stock SeekBar. Otherwise the
 * track fills the padded area and the thumb is centred on the point that matches the current
 * progress.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsSeekBar;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.zalnera.android.util.LogUtils;

import java.lang.reflect.Field;

/**
 * 水平seekbar
 *
 */
public class HorizontalSeekBar extends SeekBar{
    private Drawable thumbDrawable;
    private Drawable progressDrawable;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMember();
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getMember();
    }

    /**
     * Reads the private thumb field of AbsSeekBar and the current drawable of ProgressBar. If a
     * lookup throws, the error is logged, the remaining reads are skipped and the fields keep what
     * they held, so onDraw may take the stock path.
     */
    private synchronized void getMember() {
        try {
            Field thumb = AbsSeekBar.class.getDeclaredField("mThumb");
            thumb.setAccessible(true);
            synchronized(thumb) {
                this.thumbDrawable = (Drawable) thumb.get(this);
            }
            Field progress = ProgressBar.class.getDeclaredField("mCurrentDrawable");
            progress.setAccessible(true);
            synchronized(progress) {
                this.progressDrawable = (Drawable) progress.get(this);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if(progressDrawable == null) {
            super.onDraw(canvas);
        } else {
            if(progressDrawable != null) {
                // The track covers the width and height inside the padding, and the canvas is
                // shifted by the left and top padding so the track lands there.
                progressDrawable.setBounds(0, 0, getWidth() - 
                        getPaddingRight() - getPaddingLeft(), 
                        getHeight()  - getPaddingBottom() - getPaddingTop());
                canvas.save();
                canvas.translate(getPaddingLeft(), getPaddingTop());
                progressDrawable.draw(canvas);
                canvas.restore();
            }
            if(thumbDrawable != null) {
                canvas.save();
                
                int w = thumbDrawable.getIntrinsicWidth();
                int h = thumbDrawable.getIntrinsicHeight();
                // Thumb position is the padded width scaled by progress over max: width 320 with
                // padding 10 on each side and progress 25 of 100 gives 300 * 0.25 = 75.
                int progressPos = (int) ((getWidth() - getPaddingLeft() - getPaddingRight())*1.0f* getProgress()/getMax());
                thumbDrawable.setBounds(progressPos, 0, w + progressPos, h);
                // Shifting left by half the intrinsic width centres the thumb on that position, so
                // a 20 px thumb starts 10 px left of the padding.
                int paddingX = getPaddingLeft() - w/2;
                canvas.translate(paddingX, getPaddingTop());
                thumbDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // The parent swaps its current drawable here, so the cached copy has to be read again.
        super.setProgressDrawable(d);
        getMember();
    }

}
