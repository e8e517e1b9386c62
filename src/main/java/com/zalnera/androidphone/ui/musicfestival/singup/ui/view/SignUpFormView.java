/*
 * Separates the presenter from the activity. The presenter decides which step to show and when to
 * start the countdown, progress or picture loading, and the view carries it out. getCurrentStep
 * lets the presenter read back which step the user is on, so it can choose the next one.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.view;

import android.net.Uri;

/**
 * The four-step sign-up form as its presenter drives it: step one the team (picture, name,
 * slogan, area), step two the members, step three the phone and its code, step four the ID
 * number and the agreement.
 */
public interface SignUpFormView {

    void initViews();

    /** "step_one" to "step_four". */
    String getCurrentStep();

    /** One of the form's messages, by its number. */
    void showMessage(int code);

    void showStepOne();

    void showStepTwo();

    /** Step three with the phone already checked. */
    void showStepThree();

    /** Step three asking for the phone and its code. */
    void showPhoneInput();

    void showStepFour();

    void updateTitle();

    void setAvatar(String avatar);

    void setAvatarClickable(boolean clickable);

    /**
     * Brackets picking and uploading a picture. The cancel path calls hideAvatarLoading even when
     * no upload began.
     */
    void showAvatarLoading();

    void hideAvatarLoading();

    /** The picture picked, to be cut square before it is uploaded. */
    void cropImage(Uri uri);

    /** The sheet offering the camera or the gallery. */
    void showPickWay();

    void dismissDialog();

    void takePhoto();

    void pickFromGallery();

    void showPickerDialog();

    void setArea(String area);

    void showMaskedPhone(String phone);

    /**
     * Pairs with stopCountDown. Between the two calls, the resend button is replaced by the
     * seconds left.
     */
    void startCountDown();

    void stopCountDown();

    void showProgress();

    void hideProgress();

    void openAgreement();

    void openFinishPage();
}
