/*
 * Fetches and sends danmu for live or on-demand video. fetchDanmu does a blocking HTTP GET on the
 * calling thread, parses the reply, saves it to DanmuCache and reports failure through
 * result.failed instead of throwing. sendDanmu checks the text and login state, then queues a
 * SendDanmuTask on ThreadPool.
 */
package com.zalnera.androidphone.danmu;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.danmu.data.Danmu;
import com.zalnera.androidphone.danmu.data.DanmuParser;
import com.zalnera.androidphone.danmu.data.DanmuResult;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.HashMap;

public class DanmuManager {
	
	public static DanmuResult fetchDanmu(Context mContext, boolean isLive, long pos, long ref, boolean isArrow, boolean isRoll) {
		DanmuResult result = new DanmuResult();
		// The ref is prefixed live_ or vod_ and pos is multiplied by 10; for example an on-demand
		// request with pos 3 and ref 42 sends ref vod_42 and pos=30.
		String url = String.format(isLive ? "http://live.comments.example/danmu/v2/app/ref/%s/danmu?pos=%s" : "http://api.comments.example/danmu/v2/app/ref/%s/danmu?pos=%s", isLive ? "live_" + ref : "vod_" + ref, 10L * pos);
		// isRoll wins when both flags are set and adds f=2; with neither set no f parameter is
		// sent.
		if (isRoll) {
			url += "&f=2";
		} else if (isArrow) {
			url += "&f=1";
		}
		BaseLocalModel baseModel = null;
		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("appplt", "aph");
			headers.put("appver", AppHelper.getAppVersionName(mContext));
			baseModel = HttpUtils.httpGet(mContext, url, null, 30000, true, headers, false, null, null, 0, false);
			Danmu danmu = null;
			if (null != baseModel && null != baseModel.getData() ) {
				danmu = DanmuParser.parse(baseModel.getData());
				DanmuCache.getInstance(mContext).saveDanmu(danmu, false);
			} else {
				// A null model or null data marks failure and leaves danmu null; the cache is
				// written only after a parse.
				result.failed = true;
			}
			result.danmu = danmu;
		} catch (Exception e) {
			LogUtils.error(e+"~~~ get danmu");
			result.failed = true;
		}
		return result;
	}
	
	public static void sendDanmu(Context mContext, String title, String chid, boolean isLive, long currentTime, Handler commentSourceHandler) {
		// Null, empty or over-140-character text, and logged-out users, are dropped silently with
		// no callback.
		if (TextUtils.isEmpty(title) || title.length() > 140) {
			return;
		}
		if (!AccountPreferences.getLogin(mContext))
			return;
		ThreadPool.add(new SendDanmuTask(isLive, chid, title, currentTime, mContext, commentSourceHandler));
	}
}
