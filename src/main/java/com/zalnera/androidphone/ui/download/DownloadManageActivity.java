/*
 * A tabless DownloadListActivity over every video download, finished or not, with its own default
 * title.
 */
package com.zalnera.androidphone.ui.download;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/** All video downloads, whatever their state, in one list ("EXTRA_TITLE_STR" titles it). */
public class DownloadManageActivity extends DownloadListActivity {

	@Override
	protected int getDefaultTitle() {
		return R.string.download_manage_title;
	}

	@Override
	protected boolean hasTabs() {
		return false;
	}

	@Override
	protected ArrayList<DownloadInfo> query() {
		// No control filter, so rows in every state are listed together.
		return DownloadHelper.query(this, "mimetype LIKE 'video/%'");
	}
}
