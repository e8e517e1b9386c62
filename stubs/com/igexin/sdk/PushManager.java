/*
 * Stand-in for the push service's client (com.igexin.sdk.PushManager). initialize starts the
 * service: it gives this install a client id (kept in shared preferences) and tells the app's
 * own receiver, as the service does, with a broadcast to the app's package whose action is
 * "com.igexin.sdk.action." plus the manifest's meta-data PUSH_APPID and whose extras are
 * action = 10002 and clientid. deliver hands the app a message that came (action = 10001 and
 * payload), as the service does. stopService stops it; a stopped service sends nothing.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
	private static final PushManager INSTANCE = new PushManager();
	private boolean running;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (running) {
			return;
		}
		running = true;
		SharedPreferences prefs = context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent(ACTION_PREFIX + appId(context));
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	/** A message came for this install: the app's receiver gets its payload. */
	public synchronized void deliver(Context context, byte[] payload) {
		if (!running) {
			return;
		}
		Intent intent = new Intent(ACTION_PREFIX + appId(context));
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}

	public synchronized void stopService(Context context) {
		running = false;
	}

	private static String appId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object id = info.metaData == null ? null : info.metaData.get("PUSH_APPID");
			return id == null ? "" : id.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
