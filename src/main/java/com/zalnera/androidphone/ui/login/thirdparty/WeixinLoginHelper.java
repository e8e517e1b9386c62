/*
 * Starts WeChat sign-in and routes WeChat's answer back to the login item that asked. login()
 * records the item and a fresh state token, parks this helper in a static weak reference and sends
 * a SendAuth request. The answer later comes in through the static onAuthResponse(), which takes
 * the parked helper and calls exactly one of the item's onCancel, onComplete or onError. Only the
 * latest login() stays parked, so an answer always goes to the most recent helper still alive.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * WeChat sign-in: asks the WeChat app for a one-time code; WeChat answers by starting the app's
 * entry screen (WeixinEntryActivity), which hands the answer back here. The login item then
 * hears the code, which the passport trades for the account.
 */
public class WeixinLoginHelper {
    /**
     * The same id goes to createWXAPI and to registerApp.
     */
    static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    /** The helper waiting for WeChat's answer. */
    private static WeakReference<WeixinLoginHelper> pending = new WeakReference<WeixinLoginHelper>(null);

    private final IWXAPI api;
    private LoginItem loginItem;
    private String state;

    public WeixinLoginHelper(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, APP_ID, false);
    }

    public void login(LoginItem item) {
        this.loginItem = item;
        // A support level of 0 counts as WeChat not being there: the item hears an error and
        // nothing is parked.
        if (api.getWXAppSupportAPI() == 0) {
            item.onError(LoginType.WEIXIN, "请先安装微信");
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The token is kept on the helper and must come back unchanged in the answer, e.g. a
        // request sent with login_5 and answered with login_4 ends in onError.
        req.state = state = "login_" + System.currentTimeMillis();
        // Weak so a parked helper and its login item can still be collected; a later login() on
        // any helper replaces this one, and the earlier one then never hears an answer.
        pending = new WeakReference<WeixinLoginHelper>(this);
        if (!api.sendReq(req)) {
            // A failed send unparks the helper, so no later answer reaches this item.
            pending.clear();
            item.onError(LoginType.WEIXIN, "启动微信失败");
        }
    }

    /** WeChat's answer; one that is not for the request sent (another state) is refused. */
    static void onAuthResponse(SendAuth.Resp resp) {
        // Read and cleared together: a second answer, or one after the helper was collected, finds
        // null and is dropped.
        WeixinLoginHelper helper = pending.get();
        pending.clear();
        if (helper == null || helper.loginItem == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            helper.loginItem.onCancel(LoginType.WEIXIN);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(resp.code)
                && TextUtils.equals(helper.state, resp.state)) {
            // The code is the only credential passed on; the two other values are always empty
            // here.
            helper.loginItem.onComplete(LoginType.WEIXIN, resp.code, "", "");
        } else {
            helper.loginItem.onError(LoginType.WEIXIN, TextUtils.isEmpty(resp.errStr) ? "微信授权失败" : resp.errStr);
        }
    }
}
