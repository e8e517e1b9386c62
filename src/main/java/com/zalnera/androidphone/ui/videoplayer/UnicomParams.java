/*
 * Built for each request. The proxy address is read from configuration at construction, so a later
 * configuration change needs a new instance.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.util.ConfigUtil;

/**
 * The free-data (Unicom) part of a streaming request: the operator's proxy address, the user's
 * number when known, and the play type ("1" for live), as "&key=value" pairs.
 */
class UnicomParams {
	final String proxyIp;
	final String phone;
	final String type;

	UnicomParams(Context context, String phone, String type) {
		this.proxyIp = ConfigUtil.getUnicomIP(context);
		this.phone = phone;
		this.type = type;
	}

	@Override
	public String toString() {
		// Each empty part is left out: with no proxy, no number and type "1" the result is
		// "&unicomType=1", and with nothing set it is empty. Values are appended as given, without
		// encoding.
		StringBuilder params = new StringBuilder();
		if (!TextUtils.isEmpty(proxyIp)) {
			params.append("&unicomProxy=").append(proxyIp);
		}
		if (!TextUtils.isEmpty(phone)) {
			params.append("&unicomPhone=").append(phone);
		}
		if (!TextUtils.isEmpty(type)) {
			params.append("&unicomType=").append(type);
		}
		return params.toString();
	}
}
