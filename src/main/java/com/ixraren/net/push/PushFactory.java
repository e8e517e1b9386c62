/*
 * Creates push publishers, receivers and task controls, sending every connection manager request
 * through one PPMessagerFactory, so the trust keystore settings given here reach the SSL variants.
 * Publishers and receivers built here get connection managers created with an empty session id. A
 * receiver can instead be given an existing manager.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.IConnectionManager;
import com.ixraren.net.ppmessager.PPMessagerFactory;

public class PushFactory {
	/**
	 * These defaults are mutable statics read each time createPushTaskControl(username, preAuth)
	 * runs, so changing them affects task controls created afterwards.
	 */
	public static String DEFAULT_HOST = "push.example";
	public static int DEFAULT_PORT = 19701;
	public static int DEFAULT_SSL_PORT = 19601;
	
	private final PPMessagerFactory ppmsger_factory = new PPMessagerFactory();
	
	/**
	 * Without an address, the choice of host and port is left to PPMessagerFactory.
	 */
	public IConnectionManager createConnectionManager(String sessionid) {
		return ppmsger_factory.createConnectionManager(sessionid);
	}
	
	public IConnectionManager createConnectionManager(String address, int port, String sessionid) {
		return ppmsger_factory.createConnectionManager(address, port, sessionid);
	}
	
	public PushMessagePublisher createMessagePublisher(PushMessagePublisher.Listener listener) {
		return new PushMessagePublisherImpl(createConnectionManager(""), listener);
	}
	
	public PushMessagePublisher createMessagePublisher(PushMessagePublisher.Listener listener, String msgaddr, int msgport) {
		return new PushMessagePublisherImpl(createConnectionManager(msgaddr, msgport, ""), listener);
	}

	/**
	 * Uses the caller's connection manager as is, so its address and session id are whatever the
	 * caller set up.
	 */
	public PushMessageReceiver createMessageReceiver(IConnectionManager connmgr, PushMessageReceiver.Listener listener) {
		return new PushMessageReceiverImpl(connmgr, listener);
	}
	
	public PushMessageReceiver createMessageReceiver(PushMessageReceiver.Listener listener) {
		return createMessageReceiver(createConnectionManager(""), listener);
	}
	
	public PushMessageReceiver createMessageReceiver(PushMessageReceiver.Listener listener, String msgaddr, int msgport) {
		return new PushMessageReceiverImpl(createConnectionManager(msgaddr, msgport, ""), listener);
	}
	
	public PushTaskControl createPushTaskControl(String username, String preAuth) {
		// Uses the DEFAULT_HOST and DEFAULT_PORT values current at call time, and turns on log
		// saving.
		return createPushTaskControl(username, preAuth, DEFAULT_HOST, DEFAULT_PORT, true);
	}
	
	public PushTaskControl createPushTaskControl(String username, String preAuth, String address, int port, boolean saveLog) {
		return new PushTaskControlImpl(username, preAuth, address, port, saveLog);
	}
	
	public IConnectionManager createSSLConnectionManager(String sessionid) throws Exception {
		return ppmsger_factory.createSSLConnectionManager(sessionid);
	}
	
	public IConnectionManager createSSLConnectionManager(String address, int port, String sessionid) throws Exception {
		return ppmsger_factory.createSSLConnectionManager(address, port, sessionid);
	}
	
	public PushMessagePublisher createSSLMessagePublisher(PushMessagePublisher.Listener listener, String msgaddr, int msgport) throws Exception {
		return new PushMessagePublisherImpl(createSSLConnectionManager(msgaddr, msgport, ""), listener);
	}
	
	public PushMessageReceiver createSSLMessageReceiver(PushMessageReceiver.Listener listener, String msgaddr, int msgport) throws Exception {
		return new PushMessageReceiverImpl(createSSLConnectionManager(msgaddr, msgport, ""), listener);
	}

	/**
	 * Forwarded to the same PPMessagerFactory instance that createSSLConnectionManager uses.
	 */
	public void setTrustCRTKeyStoreFilename(String filename) {
		ppmsger_factory.setTrustCRTKeyStoreFilename(filename);
	}
	
	public void setTrustCRTKeyStorePassword(String password) {
		ppmsger_factory.setTrustCRTKeyStorePassword(password);
	}
}
