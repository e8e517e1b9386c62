/*
 * Forwards each callback unchanged to the listener that AutoLoginListener wraps, bypassing that
 * wrapper's own onComplete so a second auto-login is not started.
 */
package com.zalnera.androidphone.auth;

import com.zalnera.android.data.model.UserInfo;

class DelegatingAuthListener implements IAuthUiListener {
	
	final AutoLoginListener outer;
	
	DelegatingAuthListener(AutoLoginListener autoLoginListener) {
		this.outer = autoLoginListener;
	}
	
	public void onCancel() {
		outer.listener.onCancel();
	}
	
	public void onComplete(UserInfo userInfo) {
		outer.listener.onComplete(userInfo);
	}
	
	public void onError(String error) {
		outer.listener.onError(error);
	}
}
