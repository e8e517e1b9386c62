/*
 * Click handler that reaches into the sign-up activity's package-visible presenter field. It
 * closes the picture sheet through the presenter, then clears the avatar spinner directly on the
 * activity.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import android.view.View;

/**
 * Cancel on the sheet, or a tap outside it, closes it; no picture is coming, so the picture's
 * loading goes.
 */
class CancelClickListener implements View.OnClickListener {
    final MusicFestivalSingUpActivity activity;

    CancelClickListener(MusicFestivalSingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.dismissDialog();
        activity.hideAvatarLoading();
    }
}
