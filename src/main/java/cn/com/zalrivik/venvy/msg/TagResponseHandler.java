/*
 * Handles one tag's status reply. A non-empty parsed text is cached under channelKey; the text is
 * then passed to the tag layout under the key video id plus tag id, and the given card is shown at
 * the current card index.
 */
package cn.com.zalrivik.venvy.msg;

import android.text.TextUtils;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.net.ResponseCallback;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResponseParser;

final class TagResponseHandler extends ResponseCallback {

	private final String channelKey;
	private final CardInfo tag;

	final VideoOverlayView controller;

	TagResponseHandler(VideoOverlayView controller, String channelKey, CardInfo tag) {
		this.controller = controller;
		this.channelKey = channelKey;
		this.tag = tag;
	}

	@Override
	public final void onResponse(String text) {
		try {
			// Any failure, such as a null parse result or tag layout, is caught and the card is
			// not shown.
			String status = ResponseParser.parseTagInfo(text).getText();
			// 缓存
			if (!TextUtils.isEmpty(status)) {
				LikeStateStore.save(controller.mContext, channelKey, status);
			}
			controller.mShowTagLayout.updateTagStatus(controller.mIvaType, controller.mVideoId + controller.mTagId,
					status);
			controller.mShowTagLayout.showCard(tag, controller.mIvaType, controller.mCardIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
