/*
 * Renders danmu through the normal View pipeline while a separate drawing thread sets the pace.
 * drawFrame stores the content and timer, posts an invalidate and then blocks. onDraw runs on the
 * UI thread, draws the stored frame and sets frameReady under frameLock, which lets the blocked
 * thread go on to the next frame. onMeasure passes the measured size and current settings to the
 * controller, and touch-down events go to the controller for click handling.
 */
package com.zalnera.androidphone.danmuv2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalnera.android.data.config.SettingsConfig;
import com.zalnera.androidphone.danmuv2.content.DanmuContent;
import com.zalnera.androidphone.danmuv2.controller.DanmuClickListener;
import com.zalnera.androidphone.danmuv2.controller.DanmuController;
import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;
import com.zalnera.androidphone.danmuv2.item.config.DanmuConfig;
import com.zalnera.androidphone.danmuv2.util.DanmuDisplayUtil;
import com.zalnera.androidphone.danmuv2.util.DanmuDrawer;

/**
 * 弹幕画布，绘图代码写在View的onDraw方法中
 * */
public class DanmuView extends View implements DanmuRenderer {
    //Activity上下文
    private Context context;
    private DanmuController controller;
    //是否绘制解析器画出的背景
    private boolean danmuEnabled;
    //绘制方式，1为绘制弹幕，2为绘制背景区域
    private int drawMode;
    //保存弹幕实例
    private DanmuContent contentToDraw;
    //保存弹幕的绘制参数
    private DanmuTimer drawParams;
    /**
     * Set by onDraw or signalFrameDone and consumed by awaitFrame; it is only read or written
     * while frameLock is held.
     */
    private boolean frameReady;
    //同步锁，用于释放子线程
    private Object frameLock;

    public DanmuView(Context context) {
        this(context,null);
    }

    public DanmuView(Context context,AttributeSet attributeSet){
        this(context,attributeSet,0);
    }

    public DanmuView(Context context,AttributeSet attributeSet,int defStyleAttr){
        super(context,attributeSet,defStyleAttr);
        this.context = context;
        DanmuDisplayUtil.setDensity(this.context.getResources().getDisplayMetrics().density);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        frameReady = false;
        frameLock = new Object();
        controller = new DanmuController();
        // A plain View has no separate surface to wait for, so the controller receives the view
        // right away.
        controller.onSurfaceAvailable(this);
    }

    private void applyDanmuSettings(){
        int speed = SettingsConfig.getDanmuSpeed(context);
        boolean shadow = SettingsConfig.isDanmuShadowEnabled(context);
        int lines = SettingsConfig.getDanmuLines(context) + 25;
        if (controller!=null) {
            controller.setSpeedLevel(speed);
            controller.setShadowEnabled(shadow);
            controller.setMaxLines(lines);
        }
    }

    /**
     * The 200 ms timed wait only re-checks the flag; the loop keeps waiting until frameReady is
     * set or the thread is interrupted. Resetting the flag on exit means each awaitFrame consumes
     * one signal. A signal sent before the wait begins lets it return at once.
     */
    private void awaitFrame(){
        synchronized (frameLock){
            while(!frameReady){
                try{
                    frameLock.wait(200);
                }catch (InterruptedException e){
                    frameReady = true;
                }
            }
            frameReady = false;
        }
    }

    private void notifyFrameReady(){
        synchronized (frameLock){
            frameReady = true;
            frameLock.notifyAll();
        }
    }

    @Override
    public void signalFrameDone() {
        notifyFrameReady();
    }

    @Override
    public void drawFrame(DanmuContent danmuContent,DanmuTimer params) {
        contentToDraw = danmuContent;
        drawParams = params;
        drawMode = 1;

        // postInvalidateOnAnimation (API 16 and up) schedules the redraw for the next display
        // frame, and older versions use postInvalidate. Both may be called from a thread other
        // than the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        }else{
            postInvalidate();
        }
        // Blocks the calling drawing thread until onDraw or signalFrameDone sets frameReady, so
        // frames are produced no faster than the UI draws them.
        awaitFrame();
    }

    @Override
    public void drawBackground() {
    }

    @Override
    public void release() {
        // DanmuLayout calls this when detaching; a reused view gets its controller back through
        // onSurfaceAvailable.
        controller.destroy();
    }

    @Override
    public DanmuController getController(){
        return controller;
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Mode 1 draws the stored frame once content has been set. Mode 2 fills a strip at the
        // top, the full screen width wide and DanmuConfig.heights[1] + 30 pixels tall. Any other
        // mode draws nothing.
        switch (drawMode){
            case 1:
                if (contentToDraw!=null){
                    if (danmuEnabled)
                        DanmuDrawer.drawTimerInfo(canvas, drawParams);
                    contentToDraw.draw(canvas, drawParams);
                }
                break;
            case 2:
                DanmuDrawer.fillRect(
                        canvas,
                        0,
                        0,
                        DanmuDisplayUtil.getScreenWidth(),
                        DanmuConfig.heights[1] + 30);
                break;
        }
        // Signals on every onDraw, whatever the mode and including redraws the system starts
        // itself, so a blocked drawing thread is not held up by a pass that skipped drawing.
        notifyFrameReady();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Each measure pass sends the measured size to the static display helpers, the drawer and
        // the controller, then reads the settings again; e.g. a line setting of 2 gives a maximum
        // of 27 lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        DanmuDisplayUtil.setScreenSize(w, h);
        DanmuDrawer.setSize(w, h);
        controller.setViewportSize(w, h);
        applyDanmuSettings();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e){
        // Only ACTION_DOWN reaches the controller; the superclass result is returned as usual.
        switch(e.getAction()){
            case MotionEvent.ACTION_DOWN:
                controller.handleTouch(e);
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setOnDanmuClickedListener(DanmuClickListener l) {
        controller.setClickListener(l);
    }
}
