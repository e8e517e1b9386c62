/*
 * Wraps a listener so that a successful login starts an auto-login, whose result reaches the
 * wrapped listener through DelegatingAuthListener. Cancel and error pass straight through.
 */
package com.zalnera.androidphone.auth;

import android.content.Context;

import com.zalnera.android.data.model.UserInfo;

/**
 * 登录成功后调用自动登录，并把自动登录的结果转给原listener
 */
final class AutoLoginListener implements IAuthUiListener {

	final IAuthUiListener listener;
	final Context context;

	AutoLoginListener(IAuthUiListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public void onCancel() {
		this.listener.onCancel();
	}

	public void onComplete(UserInfo userInfo) {
		PPTVAuth.autoLogin(context, new DelegatingAuthListener(this));
	}

	public void onError(String error) {
		this.listener.onError(error);
	}
}
