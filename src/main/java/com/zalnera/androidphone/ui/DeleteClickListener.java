/*
 * Deletion comes first so that updateEditMode(true) sees the list after the rows are gone.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Deletes the selected rows; edit mode goes on with nothing selected, or ends when the list is
 * empty.
 */
class DeleteClickListener implements View.OnClickListener {
    final BaseEditActivity activity;

    DeleteClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.deleteSelected();
        activity.updateEditMode(true);
    }
}
