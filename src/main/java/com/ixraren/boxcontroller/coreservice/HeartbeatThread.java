/*
 * Sends the text "--check--" over its RemoteConnection every two seconds until the connection
 * stops running or disconnects.
 */
package com.ixraren.boxcontroller.coreservice;

class HeartbeatThread extends Thread {
	final RemoteConnection connection;

	HeartbeatThread(RemoteConnection connection2) {
		connection = connection2;
	}

	@Override
	public void run() {
		while ( connection.running && connection.connected ) {		
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
			
			connection.sendText( "--check--" );
		}
	}
}
