/*
 * Narrows the inherited download list to one programme's episodes, with its own title and no tabs.
 */
package com.zalnera.androidphone.ui.download;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/** The episodes of the programme "channel_vid" that are downloaded or downloading. */
public class DownloadSeriesSelectActivity extends DownloadListActivity {

	@Override
	protected int getDefaultTitle() {
		return R.string.download_series_title;
	}

	@Override
	protected boolean hasTabs() {
		return false;
	}

	@Override
	protected ArrayList<DownloadInfo> query() {
		// The id travels as the selection argument string, so an intent without "channel_vid"
		// queries channel_vid=0.
		return DownloadHelper.query(this, "channel_vid=?", String.valueOf(getIntent().getLongExtra("channel_vid", 0)));
	}
}
