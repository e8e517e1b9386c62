/*
 * Sends the sign-up request on a pool thread and turns the reply into a single message for the
 * requester's handler. A 200 response with a JSON body sends the reply's integer status; anything
 * else sends 0. The requester is held weakly and supplies the context for the token header.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class SignUpTask implements Runnable {

    private Bundle params;
    private WeakReference<SignUpRequester> presenterRef = null;

    public SignUpTask(SignUpRequester presenter, Bundle params) {
        this.presenterRef = new WeakReference<>(presenter);
        this.params = params;
    }

    @Override
    public void run() {
        if (presenterRef == null || presenterRef.get() == null) return;

        try {
            BaseLocalModel bm = HttpUtils.httpGet("https://api.festival.example/api/sign", params, DataService.get(presenterRef.get().context).getTokenHeader());
            // Anything other than a non-null result with code 200 is reported to the handler
            // as error code 0.
            if (bm != null && bm.getErrorCode() == 200) {
                String resp = bm.getData();
                if (TextUtils.isEmpty(resp)) {
                    LogUtils.error("singtofame resp null");
                    sendError();
                    return;
                }

                JSONObject data = new JSONObject(resp);

                // optInt gives 0 when status is missing or not a number, so such a reply reports
                // the same code as a failed request. For example, status -4 is sent as what -4,
                // which SignUpListener shows as message 22.
                int status = data.optInt("status");
                presenterRef.get().handler.sendEmptyMessage(status);
            } else {
                sendError();
            }
        } catch (Exception e) {
            LogUtils.error("sing up error");
            sendError();
        }
    }

    /**
     * Sends error code 0 only while the requester is still reachable; once it has been collected,
     * nothing is sent.
     */
    private void sendError() {
        SignUpRequester presenter = presenterRef.get();
        if (presenter != null) presenter.handler.sendEmptyMessage(0);
    }
}
