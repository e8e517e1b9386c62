/*
 * Asks the jump host service for a server address to speed-test, sending the app version, the last
 * played video id and the play type as query parameters, then extracts the host from the JSON
 * reply. Any network or parse failure is logged and yields null, so callers get either a non-empty
 * host or null.
 */
package com.zalnera.androidphone.ui.f;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PackageUtils;

import org.json.JSONObject;

public class HostFetcher {
	public static String fetchHost(Context context) {
		String host = null;
		try {
			String url = DataCommon.JUMP_HOST + "format=json&sv="
					+ PackageUtils.getVersionName(context) + "&chid="
					+ SpeedTestPrefs.getVideoId(context) + "&type="
					+ PlayInfo.getType(context);
	         LogUtils.debug("july08:speed_test_videoid:" + SpeedTestPrefs.getVideoId(context));


			host = parseHost(HttpUtils.httpGets(url, null).getData());
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
		return host;
	}
	
	private static String parseHost(String json) {
		String host = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null) {
					int errorCode = jsonObject.getInt("err");
					// Only err 200 with a non-empty data.sh gives a host; a missing key throws
					// inside getInt or getJSONObject and is caught, returning null.
					if (errorCode == 200 && jsonObject.getJSONObject("data") != null) {
						JSONObject hostObject = jsonObject.getJSONObject("data");
						if (!TextUtils.isEmpty(hostObject.getString("sh"))) {
							host = hostObject.getString("sh");
						}
					}
				}
			} catch (Exception e) {
				LogUtils.error("" + e);
			}	
		}
		return host;
	}
}
