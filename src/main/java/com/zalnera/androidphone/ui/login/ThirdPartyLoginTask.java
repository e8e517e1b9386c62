/*
 * Signs in on a background task, either through third-party credentials or with a stored username
 * and token. One constructor encrypts the third-party credentials into the request params; the
 * other keeps a username and token as they are. loginInBackground exchanges the params for a token
 * when needed, fetches the user profile with it, adds privilege data when available, and saves the
 * user. Failures set errorMessage and return false; profile error codes 1 and 2 also log the saved
 * account out in onLoginFinished.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.LogoutListener;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.request.PrivilegeListParams;
import com.zalnera.android.data.request.PrivilegeListRequest;
import com.zalnera.android.data.request.PrivilegeListResult;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreeDESUtil;
import com.zalnera.androidphone.ui.login.thirdparty.LoginType;

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginTask extends LoginAsyncTask {
    /**
     * Set only by the second constructor; when both this and username are non-empty, the token
     * request is skipped and password serves as the token.
     */
    private String password;
    private String username;
    /**
     * Set when the profile query returns error code 1 or 2; onLoginFinished then logs out.
     */
    private boolean loginFailedByOther;

    public ThirdPartyLoginTask(Context context, LoginType loginType, String str, String str2, String str3, LoginCallback<UserInfo> loginCallback) {
        super(context, loginCallback);
        this.username = "";
        this.password = "";
        this.loginFailedByOther = false;
        String str4 = "";
        try {
            // Builds the plain text as str, str3, str2 joined by ampersands, each part
            // URL-encoded; WeChat replaces this with str and the type name.
            str4 = String.format("%s&%s&%s", new Object[]{URLEncoder.encode(str, "UTF-8"), URLEncoder.encode(str3, "UTF-8"), URLEncoder.encode(str2, "UTF-8")});
            if (loginType == LoginType.WEIXIN) {
                str4 = String.format("%s&%s", new Object[]{URLEncoder.encode(str, "UTF-8"), loginType.getType()});
            }
        } catch (Exception e) {
            // If encoding throws, str4 keeps its value from before the failing format, and the
            // flow goes on to encryption.
            LogUtils.error("" + e, e);
        }
        // Encrypt the credentials with a randomly chosen key index
        int nextInt = new Random().nextInt(10) + 1;
        try {
            str4 = ThreeDESUtil.Encode(str4, nextInt);
        } catch (Exception e2) {
            // If encryption fails, infovalue is sent as an empty string.
            str4 = "";
            LogUtils.error("" + e2, e2);
        }
        this.params.putString("infovalue", str4);
        Bundle bundle = this.params;
        String str5 = "index";
        Object[] objArr = new Object[1];
        // The key index goes out as two digits: 3 becomes 03, and 10 stays 10.
        objArr[0] = nextInt < 10 ? "0" + nextInt : "10";
        bundle.putString(str5, String.format("%s", objArr));
        // apptype is set for every login type; loginInBackground reads it back to choose the
        // endpoint.
        this.params.putString("apptype", loginType.getType());
    }

    public ThirdPartyLoginTask(Context context, String str, String str2, LoginCallback<UserInfo> loginCallback) {
        super(context, loginCallback);
        this.username = "";
        this.password = "";
        this.loginFailedByOther = false;
        this.username = str;
        this.password = str2;
    }

    /**
     * Always reads message, and reads username and token only when errorCode is 0; a missing field
     * or bad JSON gives null, while a nonzero code gives a user without a token.
     */
    private UserInfo parseLoginResponse(String str) {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject jSONObject = new JSONObject(str);
            userInfo.message = jSONObject.getString("message");
            if (jSONObject.getInt("errorCode") == 0) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("result");
                userInfo.username = jSONObject2.getString("username");
                userInfo.token = jSONObject2.getString("token");
            }
            return userInfo;
        } catch (JSONException e) {
            LogUtils.error("" + e, e);
            return null;
        }
    }

    protected Boolean loginInBackground(Void... voidArr) {
        if (NetworkUtils.isNetworkAvailable(this.contextRef.get())) {
            BaseLocalModel httpPost;
            String data;
            // Unless both stored values are present, the credentials in params are first traded
            // for a token; WeChat uses a login endpoint and the other types a register endpoint.
            if (TextUtils.isEmpty(this.username) || TextUtils.isEmpty(this.password)) {
                if (LoginType.WEIXIN.getType().equals(this.params.get("apptype"))) {
                    httpPost = HttpUtils.httpPost("https://api.passport.example/v3/login/mobile_thirdparty.do", this.params);
                } else {
                    httpPost = HttpUtils.httpPost("https://api.passport.example/v3/register/thirdparty_simple.do?", this.params);
                }
                LogUtils.error("httpUtils---mParams--" + this.params.getString("index") + "\n from = " + this.params.getString("from") + ", deviceid = " + this.params.getString("deviceid"));
                if (httpPost == null) {
                    this.errorMessage = "登录失败，请重试";
                    return Boolean.valueOf(false);
                }
                data = httpPost.getData();
                LogUtils.error("zhangsan httpUtils login response received");
                if (TextUtils.isEmpty(data)) {
                    this.errorMessage = "数据解析错误，请重试";
                    return Boolean.valueOf(false);
                }
                // A null parse fails with a generic parse error, while a missing token fails with
                // the server's message.
                this.result = (UserInfo) parseLoginResponse(data);
                if (this.result == null) {
                    this.errorMessage = "数据解析错误，请重试";
                    return Boolean.valueOf(false);
                } else if (TextUtils.isEmpty(((UserInfo) this.result).token)) {
                    this.errorMessage = ((UserInfo) this.result).message;
                    return Boolean.valueOf(false);
                }
            } else {
                // With stored values, the password is used directly as the token for the profile
                // query.
                this.result = new UserInfo();
                ((UserInfo) this.result).username = this.username;
                ((UserInfo) this.result).token = this.password;
            }
            // The profile query carries username, token, the common parameters and a device id;
            // the device id is put last, so it replaces any deviceid from the common set.
            Bundle bundle = new Bundle();
            bundle.putString("username", ((UserInfo) this.result).username);
            bundle.putString("token", ((UserInfo) this.result).token);
            bundle.putAll(buildCommonParams((Context) this.contextRef.get()));
            bundle.putString("deviceid", DataCommon.getDeviceId((Context) this.contextRef.get(), true));
            BaseLocalModel httpGet = HttpUtils.httpGet("https://api.passport.example/v3/query/userprofile.do?", HttpUtils.generateQuery(bundle, false));
            if (httpGet == null || TextUtils.isEmpty(httpGet.getData())) {
                this.errorMessage = "请求失败，请重试";
                return Boolean.valueOf(false);
            }
            LogUtils.info("zhangsan sso 获取到用户信息 --->" + httpGet.getData());
            UserInfo userProfile = Account.parseUserProfile((Context) this.contextRef.get(), httpGet.getData());
            if (userProfile == null) {
                this.errorMessage = "数据解析错误，请重试";
                return Boolean.valueOf(false);
            } else if (userProfile.errorCode == 1 || userProfile.errorCode == 2) {
                this.errorMessage = userProfile.message;
                this.loginFailedByOther = true;
                return Boolean.valueOf(false);
            } else {
                // The username and token from the earlier step are copied onto the profile, which
                // then becomes result.
                userProfile.username = ((UserInfo) this.result).username;
                userProfile.token = ((UserInfo) this.result).token;
                this.result = userProfile;
                try {
                    // Privilege data is optional: a null result or any exception still lets the
                    // login succeed with profile data only.
                    PrivilegeListResult privilegeResult = new PrivilegeListRequest(new PrivilegeListParams(userProfile.username)).fetch();
                    // isVip and isYearVip are true only when their flag is exactly the string 1.
                    if (privilegeResult != null) {
                        ((UserInfo) this.result).vipValidDate = privilegeResult.validDate;
                        ((UserInfo) this.result).isVip = "1".equals(privilegeResult.vipFlag);
                        ((UserInfo) this.result).vipFlag = privilegeResult.vipFlag;
                        ((UserInfo) this.result).isYearVip = "1".equals(privilegeResult.yearVipFlag);
                        ((UserInfo) this.result).vipLevel = privilegeResult.level;
                        ((UserInfo) this.result).vipLevelName = privilegeResult.levelName;
                        ((UserInfo) this.result).vipType = privilegeResult.type;
                    }
                } catch (Exception e) {
                    LogUtils.error("" + e, e);
                }
                // The user is saved in the background step, before the callback sees success.
                Account.saveUserInfo((Context) this.contextRef.get(), (UserInfo) this.result);
                return Boolean.valueOf(true);
            }
        }
        this.errorMessage = "未连接到网络";
        return Boolean.valueOf(false);
    }

    @Override
    protected void onLoginFinished(Boolean bool) {
        super.onLoginFinished(bool);
        // The saved account is logged out only for profile codes 1 or 2, and only while the
        // context is still available.
        if (this.loginFailedByOther && this.contextRef.get() != null) {
            Account.logout((Context) this.contextRef.get(), (LogoutListener) null);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // doInBackground and onPostExecute just forward to loginInBackground and onLoginFinished.
        return loginInBackground();
    }

    @Override
    protected void onPostExecute(Object obj) {
        onLoginFinished((Boolean) obj);
    }
}
