/*
 * Renders danmu on a transparent SurfaceView whose canvas is locked and posted directly by the
 * thread that calls drawFrame, so frames need no trip through the UI thread. Surface callbacks
 * drive the controller: surfaceCreated registers the view, surfaceChanged pushes the new size and
 * current settings, and surfaceDestroyed destroys the controller. Touch-down events go to the
 * controller, which also holds any click listener set on this view.
 */
package com.zalnera.androidphone.danmuv2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnera.android.data.config.SettingsConfig;
import com.zalnera.androidphone.danmuv2.content.DanmuContent;
import com.zalnera.androidphone.danmuv2.controller.DanmuClickListener;
import com.zalnera.androidphone.danmuv2.controller.DanmuController;
import com.zalnera.androidphone.danmuv2.controller.DanmuSurfaceListener;
import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;
import com.zalnera.androidphone.danmuv2.util.DanmuDisplayUtil;
import com.zalnera.androidphone.danmuv2.util.DanmuDrawer;

/**
 * 弹幕画布，手动在子线程中绘图的Surface容器
 * */
public class DanmuSurfaceView extends SurfaceView implements SurfaceHolder.Callback,DanmuRenderer {
    //Activity上下文
    private Context context;
    //是否绘制解析器画出的背景
    private boolean danmuEnabled;
    /**
     * Taken from getHolder in initSurface; both draw methods check it before locking.
     */
    private SurfaceHolder surfaceHolder;
    //弹幕控制器
    private DanmuController controller;

    public DanmuSurfaceView(Context context) {
        this(context, null);
    }

    public DanmuSurfaceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DanmuSurfaceView(Context context, AttributeSet attribute, int defStyle){
        super(context, attribute, defStyle);
        this.context = context;
        initSurface();
        // Density is stored in the static DanmuDisplayUtil, so it applies to every renderer, not
        // only this one.
        DanmuDisplayUtil.setDensity(this.context.getResources().getDisplayMetrics().density);
    }

    private void initSurface() {
        // The media-overlay Z order places this surface above a media surface such as a video
        // view. The transparent format set below lets cleared pixels show what lies beneath.
        setZOrderMediaOverlay(true);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // The controller lives as long as this view; when DanmuLayout reuses the view it also
        // reuses this controller.
        controller = new DanmuController();
    }

    private void applyDanmuSettings(){
        int speed = SettingsConfig.getDanmuSpeed(context);
        boolean shadow = SettingsConfig.isDanmuShadowEnabled(context);
        // The stored line setting plus 25, e.g. a setting of 3 gives a maximum of 28 lines.
        int lines = SettingsConfig.getDanmuLines(context) + 25;
        if (controller!=null) {
            controller.setSpeedLevel(speed);
            controller.setShadowEnabled(shadow);
            controller.setMaxLines(lines);
        }
    }

    @Override
    public void signalFrameDone() {
    }

    @Override
    public void drawFrame(DanmuContent danmuContent, DanmuTimer danmuTimer) {
        Canvas canvas = null;
        if (surfaceHolder!=null){
            try{
                // lockCanvas returns null while the surface is unavailable; in that case nothing
                // is drawn or posted.
                canvas = surfaceHolder.lockCanvas();
                if (canvas!=null&&danmuContent!=null) {
                    // Each frame clears the whole canvas first, because a locked surface canvas is
                    // not guaranteed to start blank.
                    DanmuDrawer.clearCanvas(canvas);

                    if (danmuEnabled)
                        DanmuDrawer.drawTimerInfo(canvas, danmuTimer);

                    danmuContent.draw(canvas, danmuTimer);
                }
            }catch (Exception e){
                Log.e("DanmuSurfaceView", "catch error when drawing");
                e.printStackTrace();
            }finally{
                if (canvas!=null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void drawBackground() {
        // Clears the surface once. Exceptions are not caught here, but the finally block still
        // unlocks the canvas.
        Canvas canvas = null;
        if (surfaceHolder!=null){
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas!=null)
                    DanmuDrawer.clearCanvas(canvas);
            }finally{
                if (canvas!=null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public DanmuSurfaceListener getController(){
        return controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e){
        // Only ACTION_DOWN is forwarded to the controller; every event still goes to the
        // superclass, and its result is returned.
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

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        Log.d("DanmuSurfaceView", "DanmuSurface changed");
        DanmuDisplayUtil.setScreenSize(width, height);
        DanmuDrawer.setSize(width, height);
        controller.setViewportSize(width, height);
        applyDanmuSettings();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d("DanmuSurfaceView","DanmuSurface created");
        controller.onSurfaceAvailable(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d("DanmuSurfaceView","DanmuSurface destroyed");
        // The surface must not be drawn on after this callback returns, so the controller is
        // stopped here.
        controller.destroy();
    }
}
