/*
 * Implements publishing over a PPMessager created from the given connection manager, with
 * callbacks routed through the listener adapter. Every method locks this, so close cannot run
 * while start, login or publish is using the messager. After close sets the messager to null,
 * start throws IllegalStateException, while login and publish do nothing.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.IConnectionManager;
import com.ixraren.net.ppmessager.PPMessager;
import com.ixraren.net.ppmessager.PPMessagerFactory;

import java.io.IOException;
import java.util.UUID;

class PushMessagePublisherImpl implements PushMessagePublisher {
	PushMessagePublisher.Listener listener;
	PPMessager ppmessager;
	
	PushMessagePublisherImpl(IConnectionManager connmgr, PushMessagePublisher.Listener listener) {
		this.listener = listener;
		this.ppmessager = new PPMessagerFactory().createPPMessager(connmgr, new PushMessagePublisherImpl$PPMessagerListenerAdapter(this));
	}

	@Override
	public void close() {
		synchronized (this) {
			if (ppmessager != null) {
				ppmessager.close();
				ppmessager = null;
			}
		}
	}

	@Override
	public boolean isLogined() {
		synchronized (this) {
			return ppmessager != null && ppmessager.isLogined();
		}
	}

	@Override
	public boolean isOpen() {
		synchronized (this) {
			return ppmessager != null;
		}
	}

	@Override
	public void login() throws IOException {
		synchronized (this) {
			if (ppmessager != null)
				ppmessager.login();
		}
	}

	@Override
	public void publish(String msgcode, byte[] msgcontent) {
		// An expire value of 0 is passed when none is given.
		publish(msgcode, msgcontent, 0);
	}

	@Override
	public void publish(String msgcode, byte[] msgcontent, int msgexpire) {
		synchronized (this) {
			System.out.println("islogined: " + this.isLogined());
			if (this.isLogined()) {
				try {
					ppmessager.publish(msgcode, "", msgexpire, new PushMessage(UUID.randomUUID().toString(), msgcontent).toBytes().array());
				} catch (Exception e) {} // just skip this message
			}
		}
	}

	@Override
	public void start(String msgcode) throws IOException {
		start(msgcode, "");
	}

	@Override
	public void start(String msgcode, String username) throws IOException {
		// A fresh random UUID becomes the session id on each call.
		start(msgcode, username, UUID.randomUUID().toString());
	}

	@Override
	public void start(String msgcode, String username, String sessionid) throws IOException {
		synchronized (this) {
			if (ppmessager == null)
				throw new IllegalStateException("already closed");
			
			ppmessager.start(sessionid, true, msgcode, username);
		}
	}
}
