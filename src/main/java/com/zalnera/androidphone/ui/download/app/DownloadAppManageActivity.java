/*
 * Shows the APK downloads in the shared download list, without tabs, and hands an opened entry to
 * the download manager helper.
 */
package com.zalnera.androidphone.ui.download.app;

import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/** The app downloads: a finished one opens the app, or installs it when it is not installed. */
public class DownloadAppManageActivity extends DownloadListActivity {

	@Override
	protected int getDefaultTitle() {
		return R.string.download_app_title;
	}

	@Override
	protected boolean hasTabs() {
		return false;
	}

	@Override
	protected ArrayList<DownloadInfo> query() {
		// Uses the same MIME type as AppDownloadUtil, so this list and its lookups cover the same
		// downloads.
		return DownloadHelper.query(this, "mimetype=?", AppDownloadUtil.APK_MIME_TYPE);
	}

	@Override
	protected void open(DownloadInfo info) {
		// Only the download's id goes to the helper, which decides what opening means.
		DownloadManagerHelper.handleDownloaded(this, info.mId, "app_manage");
	}
}
