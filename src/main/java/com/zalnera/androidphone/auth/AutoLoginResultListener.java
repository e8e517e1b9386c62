/*
 * Receives the outcome of the background login tasks that AuthManager.autoLogin starts. Whatever
 * the outcome, it starts WAYService with the device code and type, then reports to the listener if
 * one was given.
 */
package com.zalnera.androidphone.auth;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.login.LoginCallback;

class AutoLoginResultListener implements LoginCallback {

	final AuthManager outer;
	final Context context;
	final String deviceCode;
	final String deviceType;

	final IAuthUiListener listener;


	AutoLoginResultListener(AuthManager authManager,
							Context context,
							String deviceCode,
							String deviceType,
							IAuthUiListener listener) {
		this.outer = authManager;
		this.context = context;
		this.deviceCode = deviceCode;
		this.deviceType = deviceType;
		this.listener = listener;
	}

	public void handleResult(boolean success,
			String message, UserInfo userInfo) {
		
		// A failure to start the service is only logged, so the listener is still notified.
		try {
			Intent intent = new Intent(context,
					WAYService.class);
			intent.putExtra("devicecode", deviceCode);
			intent.putExtra("devicetype", deviceType);
			intent.setAction("get");
			context.startService(intent);
		} catch (Throwable t) {
			LogUtils.error("jsmith auto login start WAYService : " + t);
		}

		if (listener != null) {
			// Success with a null user is reported through onError, carrying the task's message.
			if (success && userInfo != null) {
				listener.onComplete(userInfo);
			} else {
				listener.onError(message);
			}
		}
	}

	@Override
	public void onResult(boolean success, String message,
			Object result) {
		// The result must be a UserInfo or null; any other type throws ClassCastException here.
		handleResult(success, message, (UserInfo) result);
	}
}
