/*
 * Filters broadcasts down to a connectivity change or the other named action, and for those it
 * checks whether the discover fragment already has a template container.
 */
package com.zalnera.androidphone.ui.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

	NetworkChangeReceiver(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	final DiscoverFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) 
				|| "UNICOM_AUTO_NUMBER_SUCCESS_ACTION".equals(intent.getAction()))) {
			if (fragment.templateContainer != null) {
			}
		}
	}
}
