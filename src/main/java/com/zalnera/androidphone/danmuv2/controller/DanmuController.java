/*
 * Runs danmu playback on its own HandlerThread. onSurfaceAvailable builds the model, buffer and
 * drawer once. startPlayback then creates the thread, timer and DanmuHandler and posts the first
 * frame message. Each frame message ticks the timer, draws through the view and posts the next
 * one, so the loop keeps running until a pause or stop removes it. Pause, resume, seek, touch,
 * append and stop calls post messages and are handled on the danmu thread, while addDanmu,
 * setSpeedLevel and setMaxLines act on the drawer directly. The expected order is
 * onSurfaceAvailable, startPlayback, controls, then stopPlayback or destroy.
 */
package com.zalnera.androidphone.danmuv2.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.zalnera.androidphone.danmuv2.DanmuRenderer;
import com.zalnera.androidphone.danmuv2.buffer.DanmuBuffer;
import com.zalnera.androidphone.danmuv2.buffer.DanmuStartEvent;
import com.zalnera.androidphone.danmuv2.draw.DanmuDrawer;
import com.zalnera.androidphone.danmuv2.item.DanmuFactory;
import com.zalnera.androidphone.danmuv2.item.DanmuItem;
import com.zalnera.androidphone.danmuv2.item.config.DanmuConfig;
import com.zalnera.androidphone.danmuv2.listener.DanmuListener;
import com.zalnera.androidphone.danmuv2.model.DanmuModel;
import com.zalnera.androidphone.danmuv2.util.DanmuDisplayUtil;

import java.util.Collection;

public class DanmuController implements DanmuSurfaceListener {
    /**
     * Message codes switched on by DanmuHandler; the literal numbers used in this class (1 to 7)
     * are these same values.
     */
    static final int MESSAGE_SCHEDULE_NEXT = 1;
    static final int MESSAGE_PAUSE = 2;
    static final int MESSAGE_RESUME = 3;
    static final int MESSAGE_SEEK = 4;
    static final int MESSAGE_STOP = 5;
    static final int MESSAGE_TOUCH_EVENT = 6;
    static final int MESSAGE_APPEND_DANMUS = 7;

    private DanmuModel model;
    DanmuBuffer buffer;
    DanmuTimer timer;
    private int frameRate;
    DanmuDrawer renderer;
    HandlerThread thread;
    /**
     * Read by scheduleNextFrame: while true, the next frame calls timer.syncTo with
     * pendingSeekTime and clears the flag.
     */
    private boolean seekPending;
    private long pendingSeekTime;
    Handler handler;
    DanmuState state;
    /**
     * created is set by onSurfaceAvailable and cleared by destroy; started is set by startPlayback
     * and cleared by stopPlayback, and most public methods check one of them.
     */
    private boolean created = false;
    private boolean started = false;
    DanmuRenderer view;
    /**
     * Set on the danmu thread when a pause is handled, so that a resume not made by the user
     * cannot lift a pause the user asked for.
     */
    boolean pausedByUser = false;
    private boolean touchEnabled;
    DanmuClickListener clickListener;
    DanmuListener listener;

    /**
     * Runs on the danmu thread for every frame message, and the draw time it measures shortens the
     * delay before the next frame.
     */
    final void scheduleNextFrame() {
        long startTime = SystemClock.elapsedRealtime();
        this.timer.tick();
        if (this.seekPending) {
            this.timer.syncTo(this.pendingSeekTime);
            this.seekPending = false;
        }

        this.view.drawFrame(this.renderer, this.timer);
        long endTime = SystemClock.elapsedRealtime();
        long timeTaken = endTime - startTime;
        if (this.frameRate > 0) {
            // Wait for the rest of the frame interval before drawing the next frame
            long timeLeft = (long)(1000.0F / (float)this.frameRate - (float)timeTaken - 1.0F);
            // Example at 60 fps: 1000/60 = 16.67, minus a 5 ms draw, minus 1 gives 10.67, so the
            // next frame comes in 10 ms. A 20 ms draw gives a negative value, which is clamped to
            // 0.
            this.handler.sendEmptyMessageDelayed(1, timeLeft < 0L ? 0L : timeLeft);
        } else {
            // With no positive frame rate the next frame is posted at once, with no throttling.
            this.handler.sendEmptyMessage(1);
        }

    }

    /**
     * STOP is queued first and pending frame messages are removed, so the loop cannot post itself
     * again. join then blocks the caller until the STOP handler quits the looper. An interrupt is
     * only printed, and started is still cleared.
     */
    public void stopPlayback() {
        if (this.started) {
            this.handler.sendEmptyMessage(5);
            this.handler.removeMessages(1);
            this.view.signalFrameDone();

            try {
                this.thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.started = false;
        }
    }

    /**
     * Level 0 caps the speed range at the base speed and level 1 at half of it. Any other level
     * leaves DanmuConfig.speedRange as it was. The range is static and shared by every controller,
     * and the drawer, once it exists, reapplies it.
     */
    public void setSpeedLevel(int level) {
        switch (level) {
            case 0:
                DanmuConfig.speedRange = new float[]{0.0F, DanmuDisplayUtil.getBaseSpeed()};
                break;
            case 1:
                DanmuConfig.speedRange = new float[]{0.0F, DanmuDisplayUtil.getBaseSpeed() / 2.0F};
        }

        if (this.renderer != null) {
            this.renderer.applyConfig();
        }

    }

    public void setViewportSize(int width, int height) {
        if (this.renderer != null) {
            this.renderer.setSize(width, height);
        }

    }

    /**
     * startTime becomes the timer's starting position in milliseconds. Every start builds a new
     * thread and timer, because stopPlayback quits the old thread.
     */
    public void startPlayback(long startTime) {
        if (!this.created) {
            Log.e("DanmuController", "DanmuController has not been created, call create() at first.");
        } else if (this.started) {
            Log.d("DanmuController", "playback has already started");
        } else {

            this.buffer.dispatch(new DanmuStartEvent());
            Log.d("DanmuController", "start playback danmus");
            this.thread = new HandlerThread("DanmuThread");
            this.thread.start();
            this.timer = new DanmuTimer(startTime);
            this.timer.setSmoothing(true);
            this.state = DanmuState.PLAYING;
            this.started = true;
            // The handler is built after thread.start, because getLooper needs the started thread
            // and its looper.
            this.handler = new DanmuHandler(this, this.thread.getLooper());
            this.handler.sendEmptyMessage(1);
        }
    }

    public void handleTouch(MotionEvent event) {
        if (this.started && this.touchEnabled) {
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = event;
            // Touches go to the front of the queue, so a hit test is not delayed behind pending
            // frame or seek messages.
            this.handler.sendMessageAtFrontOfQueue(msg);
        }

    }

    @Override
    public void onSurfaceAvailable(DanmuRenderer renderer) {
        // Only the first non-null renderer takes effect until destroy clears created. The frame
        // rate is fixed at 60 here.
        if (!this.created) {
            if (renderer == null) {
                Log.e("DanmuController", "surfaceHolder can not be null");
            } else {

                this.view = renderer;
                this.frameRate = 60;
                this.model = new DanmuModel();
                this.buffer = new DanmuBuffer();
                this.renderer = new DanmuDrawer(this.model);
                this.renderer.setActive(true);
                this.renderer.setBuffer(this.buffer);
                this.created = true;
                this.state = DanmuState.IDLE;
            }
        }

    }

    public void setClickListener(DanmuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListener(DanmuListener listener) {
        this.listener = listener;
    }

    /**
     * Dropped unless started. The item is built with the view's context, prepared, and handed to
     * the drawer on the calling thread, not through the handler.
     */
    public void addDanmu(String text, boolean forMeInput) {
        if (this.started) {
            Context context = this.getContext();
            DanmuItem item = DanmuFactory.createDanmu(context, text, forMeInput);
            item.prepare();
            this.renderer.addDanmu(item);
        }

    }

    /**
     * Goes straight into the model whenever it exists, even before playback starts, unlike
     * appendDanmus.
     */
    public void addDanmus(Collection<DanmuItem> items) {
        if (this.model != null) {
            this.model.addDanmus(items);
        }

    }

    /**
     * byUser travels boxed in msg.obj and becomes pausedByUser when the handler applies the pause.
     */
    public void pause(boolean byUser) {
        if (!this.started) {
            Log.e("DanmuController", "playback has not started");
        } else {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = byUser;
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Stops playback first, so the thread has finished before the drawer, model and buffer are
     * released. A later onSurfaceAvailable can then rebuild them.
     */
    public void destroy() {
        this.stopPlayback();
        this.model = null;
        this.renderer = null;
        this.buffer = null;
        Log.d("DanmuController", "destroy danmu controller");
        this.created = false;
    }

    public void setMaxLines(int maxLineNum) {
        if (this.renderer != null) {
            this.renderer.setMaxLines(maxLineNum);
        }

    }

    /**
     * Any seek still in the queue is removed first, so only the latest target is applied.
     */
    public void seekTo(long millis) {
        if (this.started) {
            this.handler.removeMessages(4);
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = millis;
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Items are handed to the danmu thread only while playing; otherwise they are dropped.
     */
    public void appendDanmus(Collection<DanmuItem> items) {
        if (this.started) {
            Message msg = Message.obtain();
            msg.what = 7;
            msg.obj = items;
            this.handler.sendMessage(msg);
        }
    }


    public void resume(boolean byUser) {
        if (this.started) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = byUser;
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Writes a static flag, so it affects every controller.
     */
    public void setShadowEnabled(boolean enabled) {
        if (enabled) {
            DanmuConfig.shadowEnabled = true;
        } else {
            DanmuConfig.shadowEnabled = false;
        }

    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Returns null until onSurfaceAvailable has supplied a view.
     */
    public Context getContext() {
        return this.view != null ? this.view.getContext() : null;
    }
}
