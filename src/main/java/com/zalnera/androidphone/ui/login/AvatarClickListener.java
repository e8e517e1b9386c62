/*
 * Click listener that only forwards the avatar tap to RegisterInfoEditActivity.showPickDialog,
 * keeping no state besides the activity it was built with.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

/**
 * Asks where the new avatar comes from (camera or gallery); the picked picture is uploaded.
 */
class AvatarClickListener implements View.OnClickListener {
    final RegisterInfoEditActivity activity;

    AvatarClickListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPickDialog();
    }
}
