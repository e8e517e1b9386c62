/*
 * Holds one request's code and listener together with the AuthManager it belongs to, all set once
 * at construction. The listener may be null for a login whose result goes to the asking screen.
 */
package com.zalnera.androidphone.auth;

/**
 * A login request waiting for its result: the request code it was started under and the listener
 * to tell.
 */
class PendingAuthRequest {
	final AuthManager manager;
	private final int requestCode;
	private final IAuthUiListener listener;

	PendingAuthRequest(AuthManager manager, int requestCode, IAuthUiListener listener) {
		this.manager = manager;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	int getRequestCode() {
		return requestCode;
	}

	IAuthUiListener getListener() {
		return listener;
	}
}
