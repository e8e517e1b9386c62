/*
 * Routes a card's render callbacks to the overlay: links are recorded and passed on, likes are
 * sent as GET requests, and item actions are reported through the controller's connect utilities.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.net.HttpRequest;
import cn.com.zalrivik.venvy.view.RenderCallback;

/**
 * The cards' buttons: a link goes to the link handling (message 400001), a like is sent to the
 * card's like address, a liked item is reported to the service.
 */
final class CardRenderCallback implements RenderCallback {
    final VideoOverlayView controller;
    private final SendMessageListener linkSender;

    CardRenderCallback(VideoOverlayView controller, SendMessageListener linkSender) {
        this.controller = controller;
        this.linkSender = linkSender;
    }

    @Override
    public final void onLinkClick(String url) {
        // mLinkId is set first, so it already holds this url when the listener runs.
        controller.mLinkId = url;
        linkSender.onSendMessageEvent(url);
    }

    @Override
    public final void onLikeClick(String likeUrl) {
        HttpRequest.get(likeUrl, null).execute(new IgnoreResponseHandlerB(controller));
    }

    @Override
    public final void onAction(String itemId) {
        // Without connect utilities the action is dropped.
        if (controller.mConnectUtils != null) {
            controller.mConnectUtils.reportLike(controller.mContext, controller.mClientId, controller.mVideoId, itemId);
        }
    }
}
