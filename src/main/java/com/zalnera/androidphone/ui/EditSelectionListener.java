/*
 * Passes an edit list's selection events on to its screen. Each change in the count updates the
 * screen's selection state, and a list left empty takes the screen out of edit mode.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.ui.download.DmpSelectionListener;

class EditSelectionListener implements DmpSelectionListener {
    final BaseEditActivity activity;

    EditSelectionListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int count, boolean isAllSelected) {
        activity.updateSelection(count, isAllSelected);
    }

    @Override
    public void onEmpty() {
        activity.updateEditMode(false);
    }
}
