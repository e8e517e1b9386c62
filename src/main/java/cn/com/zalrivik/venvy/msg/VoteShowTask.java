/*
 * Made with one vote item. When run, it sets that item's head image from mResChatImage, wraps the
 * item in a new CardTitleView, and sends that view to the handler as the message's object.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.model.chat.CardItem;
import cn.com.zalrivik.venvy.util.IdUtils;
import cn.com.zalrivik.venvy.view.CardTitleView;

/** Makes a vote's view on the main thread and hands it to the handler (message 10005). */
final class VoteShowTask implements Runnable {
    final VideoOverlayView controller;
    private final CardItem vote;

    VoteShowTask(VideoOverlayView controller, CardItem vote) {
        this.controller = controller;
        this.vote = vote;
    }

    @Override
    public final void run() {
        // The index from IdUtils.getIndex() must lie within mResChatImage, whose length is
        // IdUtils.CHAT_IMAGE_COUNT.
        vote.setImage(controller.mResChatImage[IdUtils.getIndex()]);
        controller.mHander.sendMessage(controller.mHander.obtainMessage(10005,
                new CardTitleView(controller.mContext, vote)));
    }
}
