/*
 * Posts a feedback report on the thread pool and reports success to the optional callback on that
 * worker thread.
 */
package com.zalnera.androidphone.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.model.FeedbackInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

/**
 * Sends a problem report to the feedback server in the background (type, error code, text, what
 * it is about, and the app version, user, VIP state and device id);
 * it is taken when the server answers {"errorCode":0}.
 */
public class FeedbackSender {

	static final String URL = "http://feedback.video.example/feedback/add";

	public static void send(final Context context, final FeedbackInfo feedback, final FeedbackCallback callback) {
		// The network call runs off the caller's thread, so send returns at once.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				// Stays false on any exception, empty answer or non-zero errorCode, so the
				// callback fires exactly once with the outcome.
				boolean ok = false;
				try {
					Bundle params = new Bundle();
					params.putString("type", feedback.type);
					params.putString("errorcode", feedback.errorCode);
					params.putString("description", feedback.getDescription());
					params.putString("detail", feedback.getDetail());
					params.putString("version", feedback.getVersion());
					params.putString("username", feedback.getUsername());
					params.putString("vip", feedback.getVip());
					params.putString("uuid", feedback.getUuid());
					// appid is taken from the package name, not from the report.
					params.putString("appid", context.getPackageName());
					String answer = HttpUtils.httpPost(URL, params).getData();
					// A missing errorCode reads as -1, so {} counts as a failure; {"errorCode":0}
					// is success.
					ok = !TextUtils.isEmpty(answer) && new JSONObject(answer).optInt("errorCode", -1) == 0;
				} catch (Exception e) {
					LogUtils.error("feedback not sent: " + e);
				}
				if (callback != null) {
					callback.onResult(ok);
				}
			}
		});
	}
}
