/*
 * A fire-and-forget stat ping: whoever creates the thread starts it, and run sends one GET to the
 * stat address with the suffix appended directly, such as an address ending in "?id=3" plus
 * "&act=0". An empty address or a lack of network skips the send entirely, and a failed send is
 * only logged, never retried.
 */
package com.zalnera.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

/**
 * Calls an ad's stat address with the given suffix ("&act=0" shown, "&act=1" finished) on its own
 * thread, when there is a network.
 */
public class AdStatThread extends Thread {

	private final Context context;
	private final String statUrl;
	private final String suffix;

	public AdStatThread(Context context, String statUrl, String suffix) {
		this.context = context;
		this.statUrl = statUrl;
		this.suffix = suffix;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(statUrl) || !NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		if (HttpUtils.httpGet(statUrl + suffix, null, 10000) == null) {
			LogUtils.error("adlog: stat not sent: " + statUrl + suffix);
		}
	}
}
