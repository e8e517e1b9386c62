/*
 * Maps the list's selection events onto the download screen's title and edit button, reaching into
 * the activity's fields directly.
 */
package com.zalnera.androidphone.ui.download;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The local video list tells its screen: the title counts the picked rows while editing, and an
 * empty list ends editing and disables the edit button.
 */
class DmpActivityCallback implements DmpSelectionListener {
	final DownloadDMPListActivity activity;

	DmpActivityCallback(DownloadDMPListActivity activity) {
		this.activity = activity;
	}

	private android.widget.TextView title() {
		// Looked up on each call rather than kept.
		return (android.widget.TextView) activity.findViewById(R.id.download_title);
	}

	@Override
	public void onSelectionChanged(int count, boolean isAllSelected) {
		// For example, 3 picked rows show the dmp_selected text formatted with 3, and 0 falls back
		// to the plain title.
		title().setText(count > 0 ? activity.getString(R.string.dmp_selected, count)
				: activity.getString(R.string.dmp_download));
	}

	@Override
	public void onEmpty() {
		// Turns editing off in the activity, the button and the fragment together, so all three
		// stay in agreement.
		activity.editMode = false;
		activity.editButton.setEdit(false);
		activity.editButton.setDisable(true);
		activity.listFragment.setEditMode(false);
		title().setText(R.string.dmp_download);
	}
}
