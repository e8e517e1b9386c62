/*
 * A singleton holding the application context and the key of the last captcha fetched.
 * fetchAuthCodeImg must come before register, because register sends whatever key is held at that
 * moment, while registerNew needs no captcha. Both sign-ups add the app's package name and
 * version, and every answer passes through result, which turns the JSON into a RegisterResult.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.zalnera.android.data.model.AuthCodeImage;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.RegisterResult;
import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.data.request.RegisterRequest;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PackageUtils;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Registration at the passport (https://api.passport.example/v3). A user name is registered with the picture code
 * of the last captcha fetched (GET /checkcode/image.do?format=json; answer {"key", "image": base64}), whose key goes
 * with it (POST /register/username.do); a phone with the code sent to it (RegisterRequest). Answers are
 * {"errorCode" ("0": done), "message", "username", "token"}; null when none could be read.
 */
public class RegisterService {
    public static final String BASE = "https://api.passport.example/v3";
    private static RegisterService instance;
    private final Context context;
    /**
     * The key is guarded by this, and each fetch replaces the key of the one before.
     */
    private String authCodeKey;

    private RegisterService(Context context) {
        this.context = context;
    }

    public static synchronized RegisterService getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterService(context.getApplicationContext());
        }
        return instance;
    }

    /** A new captcha; its key is kept for the next register(). */
    public AuthCodeImage fetchAuthCodeImg() {
        try {
            // Network or read failures and bad base64, which makes Base64.decode throw
            // IllegalArgumentException, end in null; the key is kept only when the whole answer
            // has been read.
            JSONObject json = JsonRequest.read(HttpUtils.httpGet(BASE + "/checkcode/image.do", "format=json"));
            AuthCodeImage image = new AuthCodeImage();
            image.key = json.optString("key");
            image.image = Base64.decode(json.optString("image"), Base64.DEFAULT);
            synchronized (this) {
                authCodeKey = image.key;
            }
            return image;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.error("auth code image: " + e);
            return null;
        }
    }

    /** A phone's sign-up: params are the phone, the password and the code sent to the phone. */
    public RegisterResult registerNew(String[] params) {
        // params must hold at least three entries in the order phone, password, code; fewer throws
        // ArrayIndexOutOfBoundsException.
        return result(new RegisterRequest(params[0], params[1], params[2], appFields()).execute());
    }

    /** A user name's sign-up with the picture code of the last captcha. */
    public RegisterResult register(String userName, String passWord, String authCode) {
        Bundle params = appFields();
        params.putString("username", userName);
        params.putString("password", passWord);
        params.putString("checkcode", authCode);
        synchronized (this) {
            // Before any captcha fetch, the key is null.
            params.putString("checkcodekey", authCodeKey);
        }
        params.putString("format", "json");
        return result(HttpUtils.httpPost(BASE + "/register/username.do", params));
    }

    private Bundle appFields() {
        Bundle b = new Bundle();
        // The package name serves as the app id, so a variant build registers under its own id.
        b.putString("appid", context.getPackageName());
        b.putString("appver", PackageUtils.getVersionName(context));
        return b;
    }

    private static RegisterResult result(BaseLocalModel answer) {
        try {
            JSONObject json = JsonRequest.read(answer, true);
            RegisterResult r = new RegisterResult();
            // A missing errorCode reads as "0", meaning done, so an answer without one counts as
            // success.
            r.errorCode = json.optString("errorCode", "0");
            r.message = json.optString("message");
            // optString with a null fallback keeps an absent username or token null rather than
            // "".
            r.username = json.optString("username", null);
            r.token = json.optString("token", null);
            return r;
        } catch (IOException e) {
            LogUtils.error("register: " + e);
            return null;
        }
    }
}
