/*
 * Merges a parsed tag list into the controller. Cards of type 104 are prepared, and those whose
 * extra type is coupon are retyped to 10004, with the controller's mIvaType set to match. Each
 * entry that passes shouldShow is appended to mTagMsgs, and then start runs if chaining is on and
 * the network is connected.
 */
package cn.com.zalrivik.venvy.msg;

import java.util.List;

import cn.com.zalrivik.venvy.model.card.CardExtra;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.net.ResponseCallback;
import cn.com.zalrivik.venvy.util.NetworkUtils;
import cn.com.zalrivik.venvy.util.ResponseParser;

final class TagListResponseHandler extends ResponseCallback {

	TagListResponseHandler(VideoOverlayView videoOverlayView) {
		this.controller = videoOverlayView;
	}

	final VideoOverlayView controller;
	@Override
	public final void onResponse(String text) {
		List<IvaInfo> mNewTagMsgs = ResponseParser.parseIvaList(text);
		// A null list gives size 0, so no tags are added, but start may still run.
		int size = mNewTagMsgs != null ? mNewTagMsgs.size() : 0;
		for (int i = 0; i < size; i++) {
			IvaInfo msg = mNewTagMsgs.get(i);
			CardInfo tagInfo = msg.getCardInfo();
			if (tagInfo.getType() ==
					104) {
				msg.prepare();
				CardExtra extra = tagInfo.getExtra();
				if (extra != null) {
					// A null extra type is treated as not "coupon".
					if ("coupon".equals(extra.getType())) {
						controller.mIvaType =
								10004;
						tagInfo.setType(10004);
					}
				}
			}
			if (msg.shouldShow()) {
				controller.mTagMsgs.add(msg);
			}
		}

		// Starts only when chaining is on and the network is connected.
		if (controller.mSwitchCloudChain && NetworkUtils.isConnected(controller.mContext)) {
			controller.start();
		}
	}
}
