/*
 * Runs on the danmu thread and applies the messages posted by DanmuController to its timer, view,
 * drawer and state. Since every message is handled on that one looper, frames, pauses, seeks and
 * stops never overlap. The pause and resume cases start and stop the frame loop by removing or
 * posting MESSAGE_SCHEDULE_NEXT. The stop case ends the looper, which lets stopPlayback's join
 * return.
 */
package com.zalnera.androidphone.danmuv2.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.zalnera.androidphone.danmuv2.item.DanmuItem;

import java.util.Collection;

class DanmuHandler extends Handler {
    final DanmuController controller;

    public DanmuHandler(DanmuController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case DanmuController.MESSAGE_SCHEDULE_NEXT:
                this.controller.scheduleNextFrame();
                break;
            // Removing the queued frame message stops the draw loop; a pause that arrives while
            // not PLAYING is ignored.
            case DanmuController.MESSAGE_PAUSE:
                if (this.controller.state == DanmuState.PLAYING) {
                    this.controller.handler.removeMessages(DanmuController.MESSAGE_SCHEDULE_NEXT);
                    this.controller.state = DanmuState.PAUSE;
                    this.controller.timer.pause();
                    this.controller.pausedByUser = (Boolean)msg.obj;
                    Log.d("DanmuController", "danmu pause");
                }
                break;
            case DanmuController.MESSAGE_SEEK:
                // Jumps the timer to the target, then clears the drawn frame and the drawer's
                // items so that nothing from the old position stays on screen.
                long line = (Long)msg.obj;
                this.controller.timer.seek(line);
                this.controller.view.drawBackground();
                this.controller.renderer.clear();
                if(controller.listener != null) {
                    controller.listener.onSeek();
                }

                Log.d("DanmuController", "danmu seek to " + line);
                break;
            case DanmuController.MESSAGE_RESUME:
                // A pause requested by the user is only lifted by a resume from the user
                if (this.controller.state == DanmuState.PAUSE && (!this.controller.pausedByUser || (Boolean)msg.obj)) {
                    this.controller.state = DanmuState.PLAYING;
                    this.controller.timer.resume();
                    Log.d("DanmuController", "danmu resume");
                    // Restarts the frame loop that the pause removed.
                    this.sendEmptyMessage(DanmuController.MESSAGE_SCHEDULE_NEXT);
                }
                break;
            // After quit the looper handles no more messages, which also ends the thread that
            // stopPlayback is joining.
            case DanmuController.MESSAGE_STOP:
                this.controller.state = DanmuState.STOP;
                this.controller.view.drawBackground();
                this.controller.renderer.clear();
                this.controller.buffer.release();
                this.controller.thread.quit();
                Log.d("DanmuController", "danmu stop playback");
                break;
            case DanmuController.MESSAGE_TOUCH_EVENT:
                // The hit test uses the event's view coordinates; a click is reported only when an
                // item is found and a listener is set.
                MotionEvent e = (MotionEvent)msg.obj;
                float x = e.getX();
                float y = e.getY();
                DanmuItem item = this.controller.renderer.findDanmuAt(x, y);
                if (item != null && this.controller.clickListener != null) {
                    this.controller.clickListener.onDanmuClick(item);
                }
                break;

            case DanmuController.MESSAGE_APPEND_DANMUS:{
                // Added on the danmu thread, so the drawer is not changed in the middle of a
                // frame.
                Collection<DanmuItem> items = (Collection<DanmuItem>)msg.obj;
                this.controller.renderer.addDanmus(items);
            }
        }

    }
}
