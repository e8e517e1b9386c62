/*
 * A tabless DownloadListActivity that lists one programme's downloads. Its filter comes from the
 * intent extras.
 */
package com.zalnera.androidphone.ui.download;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

import java.util.ArrayList;

/**
 * The downloads of one programme ("channle_id", of type "extra_channle_type"), titled by
 * "title": the finished ones when "control" is 3, else those not finished.
 */
public class DownloadFolderActivity extends DownloadListActivity {

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Must come before super.onCreate, which reads "EXTRA_TITLE_STR" while setting the title.
		getIntent().putExtra("EXTRA_TITLE_STR", getIntent().getStringExtra("title"));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean hasTabs() {
		return false;
	}

	@Override
	protected ArrayList<DownloadInfo> query() {
		// A missing "channle_id" becomes "0".
		String vid = String.valueOf(getIntent().getIntExtra("channle_id", 0));
		String done = String.valueOf(DownloadInfo.CONTROL_DONE);
		// A missing "control" defaults to 1, so only control 3 (CONTROL_DONE) selects the finished
		// downloads.
		String state = getIntent().getIntExtra("control", 1) == DownloadInfo.CONTROL_DONE ? "control=?" : "control<>?";
		String type = getIntent().getStringExtra("extra_channle_type");
		// Without "extra_channle_type" the type is not filtered; otherwise it becomes the middle
		// query argument.
		return type == null ? DownloadHelper.query(this, "channel_vid=? AND " + state, vid, done)
				: DownloadHelper.query(this, "channel_vid=? AND channel_type=? AND " + state, vid, type, done);
	}
}
