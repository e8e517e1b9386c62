/*
 * Background request that registers or logs in the device to claim MVIP, sending device
 * identifiers, the release channel and the model as parameters. doInBackground runs requestMvip,
 * which checks the network, calls the passport endpoint, decodes the reply, parses it into a
 * UserInfo and saves it only when it carries a token. Failures return false with a user-facing
 * errorMessage; a parsed user without a token maps its errorCode to that message.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.codec.ResponseCodec;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.login.LoginAsyncTask;
import com.zalnera.androidphone.ui.login.LoginCallback;

public class MvipLoginTask extends LoginAsyncTask {

    public MvipLoginTask(Context context, LoginCallback callback) {

        super(context, callback);

        params.putString("imei", DataCommon.getDeviceId(context));
        params.putString("androidId", DeviceInfo.getAndroidID(context));
        params.putString("mac", NetworkUtils.getMacAddress(context));
        params.putString("channelNum", DataService.getReleaseChannel());
        params.putString("model", Build.MODEL);
    }


    /**
     * On a decode failure the exception is logged and the raw input is returned unchanged, so the
     * caller may go on to parse undecoded text.
     */
    private static String processResponse(String result) {

        try {
            result = ResponseCodec.decode(result, 1);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return result;
    }

    /**
     * Codes 1 and 2 ask to retry later, 4, 5 and 12 report too-frequent requests, 13 a repeat
     * claim and 26 an ineligible model; any other code, including 0, gets the generic error.
     */
    private void setErrorMessageByCode(int code) {
        switch (code) {
            case 1:
            case 2:
                errorMessage = "请稍后再试";
                break;
            case 4:
            case 5:
            case 12:
                errorMessage = "操作频繁，请稍后再试";
                break;
            case 13:
                errorMessage = "不能重复领取MVIP";
                break;
            case 26:
                errorMessage = "该机型不在领取MVIP范围内";
                break;
            default:
                errorMessage = "领取MVIP出错";
                break;

        }
    }

    /**
     * Returns true only when a UserInfo with a non-empty token was parsed and saved; every other
     * path sets errorMessage and returns false.
     */
    protected Boolean requestMvip(Void... params) {
        Boolean ret = true;

        if (!NetworkUtils.isNetworkAvailable(contextRef.get())) {
            errorMessage = "网络连接失败";
            ret = false;
        } else {
            BaseLocalModel model = HttpUtils.httpGets("https://api.passport.videosite.example/v3/registerLogin/"
                    + "mvip_registerAndLogin.do", this.params);

            if (model == null || TextUtils.isEmpty(model.getData())) {
                ret = false;
                errorMessage = "领取mvip出错";
            } else {
                String result = processResponse(model.getData());
                LogUtils.debug("mvip_ex_login_result:" + result);
                if (TextUtils.isEmpty(result)) {
                    errorMessage = "领取mvip出错";
                    ret = false;
                } else {
                    this.result = Account.parseUserInfo(contextRef.get(), result);
                    if (this.result == null) {
                        errorMessage = "领取mvip出错";
                        ret = false;
                    } else if (TextUtils.isEmpty(((UserInfo) this.result).token)) {
                        ret = false;
                        setErrorMessageByCode(((UserInfo) this.result).errorCode);
                    } else {
                        Account.saveUserInfo(contextRef.get(), (UserInfo) this.result);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestMvip();
    }
}
