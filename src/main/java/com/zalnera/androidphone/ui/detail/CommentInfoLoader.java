/*
 * Background task that fetches comment and pay info for the fragment's current video and reports
 * to the fragment's handler. Message 10 carries the result in obj and message 11 reports a
 * failure. Both carry the sequence number given at construction in arg1, so the receiver can
 * ignore replies to older requests.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;

import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.androidphone.ui.detail.helper.CommentInfoService;

import java.lang.ref.WeakReference;

final class CommentInfoLoader implements Runnable {
    private WeakReference<ChannelDetailFragment> fragmentRef = null;
    private int arg = 0;

    public CommentInfoLoader(ChannelDetailFragment fragment, int arg) {
        this.fragmentRef = new WeakReference<ChannelDetailFragment>(fragment);
        this.arg = arg;
    }

    @Override
    public void run() {
        // Nothing is posted when the fragment has been collected or has no channel detail, so no
        // reply reaches the handler for that request.
        if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().channelDetail == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.arg1 = arg;
        try {
            CommentInfo commentInfo = new CommentInfoService().loadComment(fragmentRef.get().resolveContext(), ""
                    + fragmentRef.get().channelDetail.getVid());
            msg.what = 10;
            msg.obj = commentInfo;
            fragmentRef.get().playHandler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 11;
            fragmentRef.get().playHandler.sendMessage(msg);
        }
    }
}
