package com.zalnera.androidphone.layout;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.FeedbackActivity;

/**
 * Click handler that opens FeedbackActivity from the fragment's activity and passes the error code
 * as a string extra named errorcode.
 */
class FeedbackClickListener implements View.OnClickListener{

	final VideoPlayerFragment fragment;
	/**
	 * Set at construction, so each click sends the code captured when the listener was created,
	 * not a later error.
	 */
	final int errorCode;

	FeedbackClickListener(final VideoPlayerFragment fragment, final int errorCode){
		this.fragment = fragment;
		this.errorCode = errorCode;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity, FeedbackActivity.class);
		intent.putExtra("errorcode", errorCode + "");
		fragment.activity.startActivity(intent);
	}	
}
