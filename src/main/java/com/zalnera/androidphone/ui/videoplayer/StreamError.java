/*
 * Parses the report once in the constructor and keeps the fields for callers in this package.
 * Empty input leaves every field null.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The streaming SDK's report on an open (its bipInfo JSON): "errorcode" is "0" on success, else
 * the error, with the host that failed ("domain"), the detail and message, and the detail and
 * play addresses asked for when it gives them.
 */
class StreamError {
	String code;
	String errorId;
	String domain;
	String detail;
	String message;
	String detailUrl;
	String playUrl;

	StreamError(String bipInfo) {
		if (TextUtils.isEmpty(bipInfo)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(bipInfo);
			// A missing errorcode stays null, so callers can tell a missing report from a "0".
			code = json.optString("errorcode", null);
			// errorid falls back to the error code when absent.
			errorId = json.optString("errorid", code);
			domain = json.optString("domain", null);
			detail = json.optString("detail", null);
			message = json.optString("message", null);
			detailUrl = json.optString("detailurl", null);
			playUrl = json.optString("playurl", null);
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, so malformed JSON leaves every field
			// null.
			code = null;
		}
	}

	String getErrorCode() {
		return code;
	}

	/** The failing host without a port, or null when none was named. */
	String getServerHost() {
		if (TextUtils.isEmpty(domain)) {
			return null;
		}
		int colon = domain.indexOf(':');
		// The port is cut off, so "host:80" gives "host". A colon at index 0 keeps the whole text.
		return colon > 0 ? domain.substring(0, colon) : domain;
	}
}
