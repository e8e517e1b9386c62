/*
 * Runs on a pool thread: one GET with the token, then the openid is parsed and the outcome is
 * posted to the main thread. There the helper's current loginItem hears it.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.text.TextUtils;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

/**
 * Asks QQ whose token it is. QQ answers {@code callback( {"client_id":"..","openid":".."} );};
 * the helper's login item hears the result on the main thread.
 */
final class QqOpenIdTask implements Runnable {
    final QqLoginHelper helper;
    final String token;
    final String expiresIn;

    QqOpenIdTask(QqLoginHelper helper, String token, String expiresIn) {
        this.helper = helper;
        this.token = token;
        this.expiresIn = expiresIn;
    }

    static String parseOpenId(String data) {
        // Example: for callback( {"openid":"A1"} ); the text from the first '{' to the last '}' is
        // parsed, giving "A1". With no braces, or with the last '}' before the first '{', the
        // result is null.
        if (TextUtils.isEmpty(data) || data.indexOf('{') < 0 || data.lastIndexOf('}') < data.indexOf('{')) {
            return null;
        }
        try {
            // optString with a null fallback gives null when openid is missing; malformed JSON
            // also gives null.
            return new JSONObject(data.substring(data.indexOf('{'), data.lastIndexOf('}') + 1)).optString("openid", null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void run() {
        BaseLocalModel model = HttpUtils.httpGet(QqLoginHelper.OPENID_URL, "access_token=" + token);
        // A failed request with a null model takes the same error path as a missing openid.
        final String openId = parseOpenId(model == null ? null : model.getData());
        helper.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(openId)) {
                    helper.loginItem.onError(LoginType.QQ, "获取QQ用户信息失败");
                } else {
                    helper.loginItem.onComplete(LoginType.QQ, openId, token, expiresIn);
                }
            }
        });
    }
}
