/*
 * Posts one danmu to the server on a background thread and, if the reply carries a message, hands
 * it to the UI handler. It builds a JSON body from the prefixed reference name, the text and the
 * play position, sends it with the login token in the Authorization header and the app version and
 * user name in the query string, then reads the reply's msg field.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;
import android.os.Handler;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.AppHelper;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class SendDanmuTask implements Runnable {
	final boolean isLive;
	/**
	 * Holds the value passed as chid by DanmuManager.sendDanmu.
	 */
	final String videoName;
	final String content;
	final long playPoint;
	final Context context;
	final Handler handler;

	SendDanmuTask(boolean isLive, String videoName, String content,
			long playPoint, Context context, Handler handler) {
		this.isLive = isLive;
		this.videoName = videoName;
		this.content = content;
		this.playPoint = playPoint;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String ref_name = null;
		if (!isLive) {
			ref_name = "vod_" + videoName;
		} else {
			ref_name = "live_" + videoName;
		}
		String textVal = content;
		long playPointVal = 0;
		// Zero or negative positions are sent as 0.
		if (playPoint > 0L) {
			playPointVal = playPoint;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("ref_name", ref_name);
			params.put("content", textVal);
			params.put("play_point", playPointVal);
			String mParmas = params.toString();

			HashMap<String, String> headers = new HashMap<String, String>();
			String mAuthorization = "tk=" + AccountPreferences.getLoginToken(context);
			headers.put("Authorization", mAuthorization);
			String url = String.format("http://send.comments.example/danmu/v1/app/danmu/info?appplt=%s&appver=%s&user_name=%s", "aph",
					AppHelper.getAppVersionName(context), URLEncoder.encode(AccountPreferences.getUsername(context), "UTF-8"));
			BaseLocalModel baseModel = HttpUtils.httpPost(url, new StringEntity(mParmas, "UTF-8"), 30000, null, false, headers, null, true, 0);
			if (baseModel != null) {
				LogUtils.info("~~~send danmu--->" + baseModel.getData());
				String result = baseModel.getData();
				if (result != null) {
					
					String msg = (String) new JSONObject(result).getString("msg");
					// The text "null" is skipped because JSONObject.getString returns it when the
					// field holds JSON null.
					if (handler != null && msg != null && !msg.equals("null")) {
						handler.post(new ShowDanmuResultTask(this, msg));
					}
				}

			}
		} catch (Exception e) {
		}
	}
}
