/*
 * Ends a live push when its display time runs out: drops the push id from the presenter's set,
 * then hands the view back to the handler for removal.
 */
package cn.com.zalrivik.venvy.msg;

import android.os.Message;

import cn.com.zalrivik.venvy.iva.IvaView;

final class LivePushRemoveTask implements Runnable {
    final MessageHandler handler;
    private final VideoOverlayView presenter;
    private final String liveId;
    private final IvaView tagView;
    private final int pushType;

    LivePushRemoveTask(MessageHandler handler, VideoOverlayView presenter, String liveId, IvaView pushView, int showAction) {
        this.handler = handler;
        this.presenter = presenter;
        this.liveId = liveId;
        this.tagView = pushView;
        this.pushType = showAction;
    }

    @Override
    public final void run() {
        presenter.mLivePushIds.remove(liveId);
        Message msg = new Message();
        // Code 10011 makes MessageHandler hide panel styles and remove the view; arg1 carries the
        // show action so it removes from the same layer the view was added to.
        msg.what = 10011;
        msg.obj = tagView;
        msg.arg1 = pushType;
        presenter.mHander.sendMessage(msg);
    }
}
