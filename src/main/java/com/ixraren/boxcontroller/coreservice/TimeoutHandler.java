/*
 * Counts four-second intervals with no incoming line on a RemoteConnection. After more than three
 * in a row, it posts 109 to the UI handler.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TimeoutHandler extends Handler {
	final RemoteConnection connection;

	TimeoutHandler(RemoteConnection connection2) {
		connection = connection2;
	}

	@Override
	public void handleMessage(Message msg) {
		if ( connection.running && connection.connected ) {
			switch ( msg.what ) {
			case 3001:
				// While the network is unavailable, the count freezes and no new 3001 is posted,
				// so the timer stops until the reader restarts it. Trace: a line arrives at 0 s,
				// then silence; the timer fires at 4, 8 and 12 s with counts 1 to 3, and at 16 s
				// it sends 109.
				if ( connection.deviceManager.isNetworkAvailable() ) {
					connection.timeoutCount += 1;
					if ( connection.timeoutCount > 3 ) {
						removeMessages( 3001 );
						connection.timeoutCount = 0;
						if ( connection.uiHandler2 != null ) {
							Log.w("MessageManager", "handleMessage(MSG_REMOTE_TIMEOUT): try enough time, connection error state");
							connection.uiHandler2.sendEmptyMessage( 109 );
						}
					} else {
						sendEmptyMessageDelayed(3001, 4000L);
					}	
				}
				break;
			default:
				break;
			}
		}
	}
}
