/*
 * On click, starts the download only when the launching intent's "type" extra is 0 or absent, then
 * closes the dialog.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class DownloadDialogConfirmListener implements View.OnClickListener
{
	final DownloadDialogActivity activity;
	
	DownloadDialogConfirmListener(DownloadDialogActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		if (activity.getIntent().getIntExtra("type", 0) == 0)
			activity.startDownload();
		activity.finish();
	}
}
