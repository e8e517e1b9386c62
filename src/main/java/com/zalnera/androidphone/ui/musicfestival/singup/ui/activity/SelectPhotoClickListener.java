/*
 * Gallery button on the picture sheet. It closes the sheet through the activity's presenter before
 * starting the gallery pick, so the sheet is already gone when the picker opens.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import android.view.View;

/**
 * The team picture comes from the gallery; the sheet closes.
 */
class SelectPhotoClickListener implements View.OnClickListener {
    final MusicFestivalSingUpActivity activity;

    SelectPhotoClickListener(MusicFestivalSingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.dismissDialog();
        activity.pickFromGallery();
    }
}
