/*
 * Uses the same two-run pattern as the picture upload. On a pool thread it makes a GET with the
 * params and the token header, stores the status, marks itself answered and posts itself to the
 * main looper. There it calls deliver, which chooses callback methods by api type and status.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

/**
 * One phone-check request: asked on a pool thread, then run again on the main thread to tell the
 * callback. The server's status 1 is success; any other status, or no answer (0), is the error.
 */
final class RegisterTask implements Runnable {

    private final RegisterApi api;
    private final int apiType;
    private final String url;
    private final Bundle params;
    private final SubmitCallback callback;
    private boolean answered;
    /**
     * 1 means success; 0 means no usable answer.
     */
    private int status;

    RegisterTask(RegisterApi api, int apiType, String url, Bundle params, SubmitCallback callback) {
        this.api = api;
        this.apiType = apiType;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!answered) {
            // request returns 0 for no answer, a non-200 code, an empty body or any exception.
            status = request();
            answered = true;
            new Handler(Looper.getMainLooper()).post(this);
        } else if (callback != null) {
            deliver();
        }
    }

    private int request() {
        try {
            BaseLocalModel bm = HttpUtils.httpGet(url, params, DataService.get(api.context).getTokenHeader());
            if (bm != null && bm.getErrorCode() == 200 && !TextUtils.isEmpty(bm.getData())) {
                // A missing "status" in the JSON also gives 0 through optInt.
                return new JSONObject(bm.getData()).optInt("status");
            }
        } catch (Exception e) {
            LogUtils.error("festival phone check error " + e);
        }
        return 0;
    }

    private void deliver() {
        // For sending a code, status 1 goes to onSubmitCancel, and any other status goes to
        // onSubmitError with API_SEND_CODE.
        if (apiType == RegisterApi.API_SEND_CODE) {
            if (status == 1) {
                callback.onSubmitCancel();
            } else {
                callback.onSubmitError(apiType, status);
            }
        } else if (status == 1) {
            callback.onSubmitSuccess();
        } else {
            callback.onSubmitError(apiType, status);
            callback.onSubmitComplete();
        }
    }
}
