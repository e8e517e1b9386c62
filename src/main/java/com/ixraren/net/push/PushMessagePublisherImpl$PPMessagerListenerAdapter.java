/*
 * Bridges PPMessager callbacks to the publisher's own Listener. Each callback reads
 * publisher.listener at the moment it fires and drops the event if none is set, and incoming
 * messages are ignored.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.LoginError;
import com.ixraren.net.ppmessager.PPMessagerListener;

class PushMessagePublisherImpl$PPMessagerListenerAdapter implements PPMessagerListener {
	final PushMessagePublisherImpl publisher;
	
	PushMessagePublisherImpl$PPMessagerListenerAdapter(PushMessagePublisherImpl publisher) {
		this.publisher = publisher;
	}
	
	@Override
	public void onConnectionLost() {
		if (publisher.listener != null)
			publisher.listener.onConnectionLost();
	}

	@Override
	public void onLoginFailed(LoginError errcode) {
		if (publisher.listener != null)
			publisher.listener.onLoginFailed(errcode);
	}

	@Override
	public void onLogined() {
		if (publisher.listener != null)
			publisher.listener.onLogined();
	}

	@Override
	public void onMessage(boolean duplicated, String msgid, String base, byte[] msg) {}
}
