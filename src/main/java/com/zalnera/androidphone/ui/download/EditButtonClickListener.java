/*
 * Toggles the local video list between browsing and editing on each tap, keeping the activity's
 * flag, the button and the list fragment in step.
 */
package com.zalnera.androidphone.ui.download;

import android.view.View;

/** The edit button turns the local video list's editing on and off. */
class EditButtonClickListener implements View.OnClickListener {
	final DownloadDMPListActivity activity;

	EditButtonClickListener(DownloadDMPListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editMode = !activity.editMode;
		activity.editButton.setEdit(activity.editMode);
		activity.listFragment.setEditMode(activity.editMode);
	}
}
