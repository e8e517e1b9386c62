/*
 * Callbacks for both phone-verification requests. apiType in onSubmitError tells which request
 * failed, so one listener can serve both sending and checking.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

/**
 * The phone check's answers. apiType 1 is sending the code, 2 checking it. Sending ends in
 * onSubmitCancel (the code is on its way) or an error; checking ends in onSubmitSuccess, or an
 * error followed by onSubmitComplete.
 */
public interface SubmitCallback {

    void onSubmitSuccess();

    void onSubmitError(int apiType, int errorCode);

    void onSubmitCancel();

    void onSubmitComplete();
}
