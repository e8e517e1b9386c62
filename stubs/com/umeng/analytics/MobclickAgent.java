/*
 * Stand-in for the analytics SDK's agent (com.umeng.analytics.MobclickAgent). It records page
 * sessions: onResume opens one for the context's class, onPause closes it with its length in
 * milliseconds; records() gives them back as "ClassName durationMs", in order.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	private static final Map<String, Long> OPEN = new HashMap<String, Long>();
	private static final List<String> RECORDS = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		OPEN.put(context.getClass().getName(), SystemClock.elapsedRealtime());
	}

	/** A pause without a resume before it records nothing. */
	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		Long start = OPEN.remove(page);
		if (start != null) {
			RECORDS.add(page + " " + (SystemClock.elapsedRealtime() - start));
		}
	}

	public static synchronized List<String> records() {
		return new ArrayList<String>(RECORDS);
	}
}
