/*
 * Posts a chat bubble for the current playback position; nothing happens without a current
 * listener, which supplies that position. It notifies the send listener, calls startChat when no
 * chat items exist yet, signs the parameters and hands the reply to ChatResponseHandler.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.net.HttpRequest;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.IdUtils;

import cn.com.video.venvy.util.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;

final class SendChatCallback implements SendChatListener {

	final VideoOverlayView controller;

	SendChatCallback(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onSendChatEvent(String title) {
		if (controller.mCurrentListener == null)
			return;
		if (controller.mSendChatListener != null)
			controller.mSendChatListener.onSendChat(title);
		// 判断当前的弹幕是否展示
		if (controller.mChatItemLayouts != null && controller.mChatItemLayouts.size() == 0)
			controller.startChat();
		// 发送弹幕
		String utctime = String.valueOf(ColorUtils.getTime(controller.mContext) + ColorUtils.getOffset());
		String venvyIdentity = utctime + IdUtils.getIdentity();
		// LinkedHashMap keeps insertion order. The signature covers only time, title, utctime and
		// v, since the key, token and identity are added after it is computed.
		Map<String, String> mMap = new LinkedHashMap<>();
		mMap.put("time", String.valueOf(controller.mCurrentListener.getCurrentPosition()));
		mMap.put("title", title);
		mMap.put("utctime", utctime);
		mMap.put("v", controller.mVideoId);
		String token = MD5Util.vvcommontokenencryption(VideoOverlayView.mAppKey, ColorUtils.sign(mMap),
				VideoOverlayView.mPackage);
		mMap.put("venvy_key", VideoOverlayView.mBase64AppKey);
		mMap.put("venvy_token", token);
		mMap.put("venvy_identity", venvyIdentity);
		HttpRequest.post("http://service.example/api/bubbles", mMap).execute(new ChatResponseHandler(this));
	}

}
