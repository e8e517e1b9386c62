/*
 * Forwards a click on its view to the profile screen's showGenderDialog, so the dialog logic stays
 * in the screen.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class GenderClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    GenderClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showGenderDialog();
    }
}
