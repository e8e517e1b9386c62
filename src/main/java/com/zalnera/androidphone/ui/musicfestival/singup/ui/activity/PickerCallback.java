/*
 * Adapts the picker dialog's callback interface to the sign-up activity. Each choice calls the
 * matching activity method directly; unlike the sheet's click listeners, it does not ask the
 * presenter to dismiss anything first.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import com.zalnera.androidphone.ui.usercenter.PickerDialog;

/**
 * The picker dialog's choice goes to the form.
 */
class PickerCallback implements PickerDialog.Callback {
    final MusicFestivalSingUpActivity activity;

    PickerCallback(MusicFestivalSingUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakePhoto() {
        activity.takePhoto();
    }

    @Override
    public void onPickFromGallery() {
        activity.pickFromGallery();
    }
}
