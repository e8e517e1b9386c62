/*
 * Each tracking call fills in the macros on the calling thread and runs the GET on the pool, so
 * callers never wait for the network. The only feedback is a log line and, on failure, a bip
 * report.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.util.Random;

/**
 * Calls an ad's tracking addresses on the thread pool, with the VAST macros [CACHEBUSTING],
 * [TIMESTAMP] and [ASSETURI] filled in. A click tracker's redirect (to the landing page) is not
 * followed. When a call fails and a bip request is given, it is sent as REQ_THIRD_MONITOR_FAIL
 * with the ad id and the address.
 */
public class VastTracker {

	private static final Random RANDOM = new Random();

	public static void track(Context context, VastRequestBase request, String url, String adId, boolean click) {
		// This leaves [ASSETURI] in the address unreplaced.
		trackWithMedia(context, request, url, adId, click, null);
	}

	public static void trackWithMedia(final Context context, final VastRequestBase request, String url,
			final String adId, final boolean click, String mediaUrl) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The macros are filled before queuing, so [TIMESTAMP] is the time of the call, not of the
		// send.
		final String trackUrl = fillMacros(url, mediaUrl);
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				BaseLocalModel answer = HttpUtils.httpGet(null, trackUrl, null, 10000, false, null, false, null,
						null, 0, !click);
				// A send counts as successful only when an answer exists and its error code is
				// below 400.
				boolean sent = answer != null && answer.getErrorCode() < 400;
				LogUtils.debug("adlog: track " + adId + (click ? " click " : " ") + trackUrl + " -> " + sent);
				// A failure is reported only when the request is a bip request; any other request
				// type is ignored.
				if (!sent && request instanceof VastBipRequest) {
					VastBipRequest bip = (VastBipRequest) request;
					bip.setErrorCode(AdErrorCode.REQ_THIRD_MONITOR_FAIL.getCode());
					bip.setAdId(adId);
					bip.logError(trackUrl);
					bip.send(context);
				}
			}
		});
	}

	static String fillMacros(String url, String mediaUrl) {
		// The cache buster is 10000000 plus a value below 90000000, so it always has 8 digits.
		String filled = url.replace("[CACHEBUSTING]", String.valueOf(10000000 + RANDOM.nextInt(90000000)))
				.replace("[TIMESTAMP]", String.valueOf(System.currentTimeMillis()));
		if (mediaUrl != null) {
			// The media address is percent-encoded so it fits inside a query value.
			filled = filled.replace("[ASSETURI]", Uri.encode(mediaUrl));
		}
		return filled;
	}
}
