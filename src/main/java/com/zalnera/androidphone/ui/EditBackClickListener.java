/*
 * Holds the activity so that its back handling, not a plain finish, decides what the tap does.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class EditBackClickListener implements View.OnClickListener {
    final BaseEditActivity activity;

    EditBackClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title bar's back goes the way of the back key: out of edit mode first.
        activity.onBackPressed();
    }
}
