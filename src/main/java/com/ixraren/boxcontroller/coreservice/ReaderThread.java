/*
 * Reads newline-terminated text from a RemoteConnection's input stream on its own thread and turns
 * lines into handler messages. A startInput line becomes an InputAction sent as 13003, and an
 * endInput line sends 13004. A DeviceName line sends the peer's name and IP to the UI handler as
 * 110. Every line received pushes the connection's silence timer back. End of stream or a read
 * error schedules the timeout message, and the finally block closes the connection.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Bundle;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class ReaderThread extends Thread {
	final RemoteConnection connection;

	ReaderThread(RemoteConnection connection2) {
		connection = connection2;
	}

	@Override
	public void run() {
		try {
			BufferedReader localBufferedReader = new BufferedReader( new InputStreamReader( connection.inputStream ) );
			while ( connection.running && connection.connected ) {
				// readLine returns null once the peer has closed the stream.
				String paramInt = localBufferedReader.readLine();
				if ( paramInt == null ) {
					connection.scheduleTimeout();
					break;
				}

				// Any line, heartbeat replies included, resets the miss count and restarts the
				// four-second 3001 timer that TimeoutHandler counts.
				connection.timeoutCount = 0;
				connection.timeoutHandler.removeMessages( 3001 );
				connection.timeoutHandler.sendEmptyMessageDelayed( 3001, 4000L );

				if ( paramInt.startsWith( "startInput" ) ) {
					InputAction localInputAction = new InputAction();
					if ( paramInt.startsWith("startInput,actionLabel:") ) {
						// 23 is the length of "startInput,actionLabel:", so
						// "startInput,actionLabel:Search" gives the label "Search".
						localInputAction.actionLabel = paramInt.substring(23);
					} else if ( paramInt.startsWith("startInput,actionId:") ) {
						// 20 is the length of "startInput,actionId:"; a non-numeric value leaves
						// the default id.
						try {
							localInputAction.actionId = Integer.parseInt( paramInt.substring(20) );
						} catch (NumberFormatException ignored) {
						}
					}
					
					connection.inputHandler.obtainMessage( 13003, localInputAction ).sendToTarget();
				} else if ( paramInt.startsWith("endInput") ) {
					connection.inputHandler.sendEmptyMessage( 13004 );
				}else if ( paramInt.startsWith("DeviceName") ) {
					// Only an exact two-field split is used: "DeviceName | Living Room" gives
					// "Living Room", and any other shape is ignored.
					String[]	deviceInfo = paramInt.trim().split(" \\| ");
					if ( 2 == deviceInfo.length) {
						Message deviceNameMessage = connection.uiHandler2.obtainMessage( 110 );
						Bundle bundle = new Bundle();
						bundle.putString("deviceName", deviceInfo[1]);
						bundle.putString("ipAddress", connection.socket.getInetAddress().getHostAddress());
						deviceNameMessage.setData(bundle);
						deviceNameMessage.sendToTarget();
					}
				}
			}
		} catch (IOException ex) {
			connection.scheduleTimeout();
		} finally {
			// close clears connected, which also ends the heartbeat loop on its next check.
			connection.close();
		}
	}
}
