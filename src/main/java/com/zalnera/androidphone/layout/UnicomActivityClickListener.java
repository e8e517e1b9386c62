/*
 * Click handler that launches UnicomActivity from the fragment's context and logs, rather than
 * throws, any launch failure.
 */
package com.zalnera.androidphone.layout;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.unicom.UnicomActivity;

class UnicomActivityClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	UnicomActivityClickListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		try {
			Intent intent = new Intent(fragment.context, UnicomActivity.class);
			// NEW_TASK is required when an activity is started from a context that is not an
			// Activity, and fragment.context is not guaranteed to be one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}
}
