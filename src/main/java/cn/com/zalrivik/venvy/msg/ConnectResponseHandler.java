/*
 * Handles a connect reply. Server time is stored first, even for an empty body. On status 0 it
 * resets the exit flag and retry count, records ids from msg, creates ConnectUtils once, calls the
 * theme request, reports the video, then branches on mUrlType. Any other status calls
 * onTellServerJsonHttp again with the saved URI, a bounded number of times.
 */
package cn.com.zalrivik.venvy.msg;

import android.text.TextUtils;

import cn.com.zalrivik.venvy.net.ConnectUtils;
import cn.com.zalrivik.venvy.net.HttpRequest;
import cn.com.zalrivik.venvy.net.ResponseCallback;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ConnectResponseHandler extends ResponseCallback {

	private final HttpRequest request;

	final VideoOverlayView controller;

	ConnectResponseHandler(VideoOverlayView controller, HttpRequest request) {
		this.controller = controller;
		this.request = request;
	}

	@Override
	public final void onResponse(String text) {
		LikeStateStore.save(controller.mContext, "serverTime",
				request.getServerTime());
		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject object = new JSONObject(text);
				int status = object.optInt("status");
				if (status == 0) {
					controller.mExit = false;
					controller.mAgainHttpNum = 0;
					// optJSONObject returns null when msg is missing; the resulting exception is
					// caught, leaving the flags above already reset.
					controller.mVideoId = object.optJSONObject("msg").optString("_id");
					controller.mChannelId = object.optJSONObject("msg").optString("channel");
					controller.mProjectId = object.optJSONObject("msg").optString("project");

					// Built only once, so later responses do not update its channel or project.
					if (controller.mConnectUtils == null) {
						controller.mConnectUtils = new ConnectUtils(VideoOverlayView.mAppKey,
								VideoOverlayView.mBase64AppKey, VideoOverlayView.mPackage,
								controller.mSaveUri.toString(), controller.mChannelId, controller.mProjectId);
					}
					// 请求主题色
					controller.onThemeConnectServerJsonHttp();
					controller.mConnectUtils.reportVideo(controller.mContext, controller.mClientId, controller.mLanguage,
							controller.mResolution, controller.mVideoId);
					// Type 2 starts MQTT when the network is connected; other
					// types fetch tags and chat.
					if (controller.mUrlType == 2) {
						if (NetworkUtils.isConnected(controller.mContext))
							controller.initMqtt();

					} else {
						object.optJSONObject("msg").optInt("tagsCdnStatus");
						object.optJSONObject("msg").optString("tagsCdnUrl");
						// 请求标签列表，弹幕列表
						int version = 0;
						controller.onTagConnectServerJsonHttp(controller.mVideoId, version);
						controller.onChatConnectServerJsonHttp(controller.mVideoId);
					}
				} else {
					// The count is checked before it is incremented: counts 0, 1 and 2 each allow
					// a call, so there are at most three retries, and a success resets the count
					// to 0.
					if (status != 0 && controller.mAgainHttpNum <= 2) {
						controller.mAgainHttpNum++;
						// Without a saved URI the count still rises but nothing is requested.
						if (controller.mSaveUri != null) {
							controller.onTellServerJsonHttp(controller.mSaveUri.toString());
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
