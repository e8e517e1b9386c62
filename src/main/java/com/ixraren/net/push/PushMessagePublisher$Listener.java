package com.ixraren.net.push;

import com.ixraren.net.ppmessager.LoginError;

/**
 * Callbacks forwarded from the underlying PPMessager's listener.
 */
public interface PushMessagePublisher$Listener {
	void onConnectionLost();
	void onLoginFailed(LoginError error);
	void onLogined();
}
