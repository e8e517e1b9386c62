/*
 * Builds the params for the two phone-check calls and queues one RegisterTask per call on the
 * thread pool. The type constant tells the task how to report the answer. The task reads context
 * from here to get the token header.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.musicfestival.singup.model.api.SingUpApi;

/**
 * The phone check of the sign-up: a code is sent to the phone by SMS, then the code typed in is
 * checked. Requests run off the main thread; answers come back on it.
 */
public class RegisterApi {

    /**
     * The type constant that RegisterTask's deliver checks; anything other than API_SEND_CODE is
     * reported as a code check.
     */
    static final int API_SEND_CODE = 1;
    static final int API_CHECK_CODE = 2;

    final Context context;

    public RegisterApi(Context context) {
        this.context = context;
    }

    public void sendVerifyCode(String phone, SubmitCallback callback) {
        Bundle params = new Bundle();
        // The phone goes under the same field name the sign-up form uses.
        params.putString(SingUpApi.PARAM_PHONE, phone);
        ThreadPool.add(new RegisterTask(this, API_SEND_CODE, SingUpApi.SEND_CODE_URL, params, callback));
    }

    public void verifyPhone(String phone, String code, SubmitCallback callback) {
        Bundle params = new Bundle();
        params.putString(SingUpApi.PARAM_PHONE, phone);
        params.putString(SingUpApi.PARAM_CODE, code);
        // Each check is its own request; it is tied to the earlier code only by the phone number
        // given.
        ThreadPool.add(new RegisterTask(this, API_CHECK_CODE, SingUpApi.CHECK_CODE_URL, params, callback));
    }
}
