/*
 * Closes the download dialog activity on click, first setting result code 0 with no data.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class DownloadDialogCancelListener implements View.OnClickListener
{
	final DownloadDialogActivity activity;
	
	DownloadDialogCancelListener(DownloadDialogActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		activity.setResult(0, null);
		activity.finish();
	}
}
