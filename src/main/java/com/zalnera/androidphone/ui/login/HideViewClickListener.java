/*
 * Click handler that hides the login activity's mvipCover view with GONE, so the view no longer
 * takes any layout space.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final LoginActivity activity;

    HideViewClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mvipCover.setVisibility(View.GONE);
    }
}
