/*
 * Handles messages on the given looper and only logs each message's what code; it does nothing
 * else with the result.
 */
package com.zalnera.androidphone.ad.nativead.mv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnera.android.util.LogUtils;

/** The base of native ad load handlers: every result is logged after its subclass handled it. */
class AdMonitorHandler extends Handler {
	AdMonitorHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtils.debug("nativead: load result " + msg.what);
	}
}
