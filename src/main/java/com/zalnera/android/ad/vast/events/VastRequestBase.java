/*
 * The base of the ad reports: the common setters and the subclass setters all write into one
 * Bundle through put, and send turns that Bundle into a query for the subclass's address. A
 * request can be filled over time and sent more than once, and each send carries the parameters as
 * they stand at that moment.
 */
package com.zalnera.android.ad.vast.events;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

/**
 * A report to the ad server about one ad position: who asks (uid, platform, device, app version,
 * city) for which content and position. Subclasses add their own fields and name the address;
 * send GETs it with all of them as the query, on the thread pool (at once failing without a
 * network).
 */
public abstract class VastRequestBase {

	protected Context context;

	private final Bundle params = new Bundle();

	protected void put(String key, Object value) {
		// Every value is stored as text, with null becoming "", so put("err", null) stores "" and
		// put("err", 5) stores "5".
		params.putString(key, value == null ? "" : String.valueOf(value));
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setUid(String uid) {
		put("uid", uid);
	}

	public void setContentId(String contentId) {
		put("vid", contentId);
	}

	public void setPlatform(String platform) {
		put("plt", platform);
	}

	public void setPositionId(String positionId) {
		put("pos", positionId);
	}

	public void setOsVersion(String osVersion) {
		put("os", osVersion);
	}

	public void setAppVersion(String appVersion) {
		put("ver", appVersion);
	}

	public void setManufacturer(String manufacturer) {
		put("mf", manufacturer);
	}

	public void setCityCode(String cityCode) {
		put("city", cityCode);
	}

	/** The report's address, without query. */
	protected abstract String getUrl();

	/** The query this report sends, keys in order. */
	public String getQuery() {
		return HttpUtils.generateQuery(params);
	}

	public void send(Context context) {
		setContext(context);
		// The address and query are read on the calling thread, so setters called after send do
		// not change what this send carries.
		final String url = getUrl();
		final String query = getQuery();
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				if (HttpUtils.httpGet(VastRequestBase.this.context, url, query, 10000, false, null, false, null, null, 0,
						true) == null) {
					LogUtils.error("adlog: report not sent: " + url + "?" + query);
				}
			}
		});
	}
}
