/*
 * Camera button on the picture sheet. The presenter closes the sheet first, and then the activity
 * starts its photo capture.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import android.view.View;

/**
 * The camera takes the team picture; the sheet closes.
 */
class TakePhotoClickListener implements View.OnClickListener {
    final MusicFestivalSingUpActivity activity;

    TakePhotoClickListener(MusicFestivalSingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.dismissDialog();
        activity.takePhoto();
    }
}
