/*
 * Hosts a single danmu renderer that fills the layout and passes playback and visibility commands
 * to that renderer's controller. The renderer type is chosen on the first attach, unless
 * setViewMode set one: mode 0 is the View-drawn DanmuView and any other mode is the
 * SurfaceView-based DanmuSurfaceView. Each attach first detaches and releases the current
 * renderer, then adds a new or reused one. setStartTime attaches when needed, so callers can start
 * playback without calling attachDanmuView first.
 */
package com.zalnera.androidphone.danmuv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.danmuv2.controller.DanmuController;

/**
 * 装载DanmuRenderer的FrameLayout
 * */
public class DanmuLayout extends FrameLayout {
    /**
     * -1 means no mode has been chosen yet; attachDanmuView fills it once and keeps it for later
     * attaches.
     */
    private int viewMode = -1;
    private boolean showing = true;
    private Context context;
    private DanmuRenderer danmuView;
    /**
     * One params object that fills the parent in both directions, shared by every renderer added
     * here.
     */
    private FrameLayout.LayoutParams layoutParams;

    public DanmuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
    }

    /**
     * 创建弹幕实例
     * */
    private DanmuRenderer createDanmuView(int viewMode){
        DanmuRenderer danmuView = null;
        // Case 0 can reuse an existing DanmuView. attachDanmuView has just released it, which
        // destroys its controller, so onSurfaceAvailable registers the view with its controller
        // again. A reused DanmuSurfaceView needs no such call, because its surfaceCreated callback
        // does the same once it is added back.
        switch (viewMode){
            case 0:
                if (this.danmuView == null || !(this.danmuView instanceof DanmuView)){
                    danmuView = new DanmuView(context);
                }else{
                    danmuView = this.danmuView;
                    danmuView.getController().onSurfaceAvailable(this.danmuView);
                }
                break;
            default:
                if (this.danmuView == null || !(this.danmuView instanceof DanmuSurfaceView)){
                    danmuView = new DanmuSurfaceView(context);
                }else{
                    danmuView = this.danmuView;
                }
        }
        return danmuView;
    }

    /**
     * 获取最优视图容器类型
     * */
    private int chooseViewMode(){
        int mode = 0;
        // With hardware acceleration the View renderer (0) is used; otherwise the surface renderer
        // (1) draws on its own canvas.
        if (isHardwareAccelerated()){//硬件加速
            mode = 0;
        }else{
            mode = 1;
        }
        return mode;
    }

    public void attachDanmuView(){
        if (viewMode<0)
            viewMode = chooseViewMode();

        // Removing the old view first keeps a single renderer in the layout. It also avoids adding
        // a child that still has a parent, which addView rejects.
        detachDanmuView();
        danmuView = createDanmuView(viewMode);
        if (danmuView!=null) {
            View view = (View)danmuView;
            addView(view, layoutParams);
        }
    }

    public void detachDanmuView(){
        if (danmuView!=null){
            View view = (View)danmuView;
            ViewGroup parent = (ViewGroup)view.getParent();
            // Release and removal happen only while the view has a parent, so a second detach does
            // nothing; the danmuView field keeps its reference so the view can be reused.
            if (parent!=null) {
                danmuView.release();
                parent.removeView(view);
            }
        }
    }

    public DanmuRenderer getDanmuView(){
        return danmuView;
    }

    /**
     * The controller of the attached danmu view, or null before attachDanmuView.
     * */
    public DanmuController getController(){
        // Both renderer classes return a DanmuController, so the cast holds in either mode.
        return danmuView == null ? null : (DanmuController) danmuView.getController();
    }

    /**
     * Starts the danmu timeline at the play time (ms), attaching a danmu view first if there is
     * none; once started, the timeline jumps to the time instead.
     * */
    public void setStartTime(long time){
        if (danmuView == null)
            attachDanmuView();
        DanmuController controller = getController();
        if (controller == null)
            return;
        // The first call starts the timeline at the given time; later calls on a started timeline
        // only seek.
        if (controller.isStarted()){
            controller.seekTo(time);
        }else{
            controller.startPlayback(time);
        }
    }

    public boolean isShowing(){
        // Reports hidden if setDanmuConfig turned the danmu off, or if the view is not VISIBLE for
        // any other reason.
        return showing && getVisibility() == View.VISIBLE;
    }

    /**
     * ON shows the danmu and lets them move on; OFF and DISABLE pause and hide them.
     * */
    public void setDanmuConfig(DanmuState state){
        DanmuController controller = getController();
        if (state == DanmuState.ON){
            showing = true;
            setVisibility(View.VISIBLE);
            // Only a started controller is resumed or paused; before setStartTime, only the
            // visibility changes.
            if (controller != null && controller.isStarted())
                controller.resume(true);
        }else{
            showing = false;
            setVisibility(View.GONE);
            if (controller != null && controller.isStarted())
                controller.pause(true);
        }
    }

    public int getViewMode(){
        return viewMode;
    }

    public void setViewMode(int viewMode){
        // Values above 1 are clamped to 1, e.g. 5 becomes 1; a negative value brings back the
        // automatic choice. The new mode takes effect at the next attachDanmuView.
        this.viewMode = viewMode>1?1:viewMode;
    }
}
