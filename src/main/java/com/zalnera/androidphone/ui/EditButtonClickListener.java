/*
 * Asks for the opposite of the adapter's current isEditMode, so repeated taps switch edit mode on
 * and off.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class EditButtonClickListener implements View.OnClickListener {
    final BaseEditActivity activity;

    EditButtonClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateEditMode(!activity.adapter.isEditMode());
    }
}
