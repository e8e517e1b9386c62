/*
 * Turns the chat list reply into CardTitleView bubbles stored in the controller's list, then
 * starts the chat rotation.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.model.chat.CardItem;
import cn.com.zalrivik.venvy.net.ResponseCallback;
import cn.com.zalrivik.venvy.util.IdUtils;
import cn.com.zalrivik.venvy.util.ResponseParser;
import cn.com.zalrivik.venvy.view.CardTitleView;

/**
 * Makes a bubble of each chat line of the video, each with the next head image, and starts
 * turning through them.
 */
final class ChatListResponseHandler extends ResponseCallback {
    final VideoOverlayView controller;

    ChatListResponseHandler(VideoOverlayView controller) {
        this.controller = controller;
    }

    @Override
    public final void onResponse(String text) {
        for (CardItem item : ResponseParser.parseCardItems(text)) {
            // IdUtils.getIndex picks this bubble's index into mResChatImage.
            item.setImage(controller.mResChatImage[IdUtils.getIndex()]);
            controller.mChatItemLayouts.add(new CardTitleView(controller.mContext, item));
        }
        // Called once after the loop, even when the reply held no lines.
        controller.startChat();
    }
}
