/*
 * WeChat delivers its answer as an intent, either as a new launch or to a running instance. Both
 * cases pass through handle, which lets the WeChat API parse the intent and call onReq or onResp,
 * then closes the screen.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat starts with its answer (declared as the app package's wxapi.WXEntryActivity);
 * it passes a sign-in answer to the waiting helper and closes at once.
 */
public class WeixinEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {

    private void handle(Intent intent) {
        // A WeChat API object is built for each intent with the helper's app id.
        WXAPIFactory.createWXAPI(this, WeixinLoginHelper.APP_ID, false).handleIntent(intent, this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    /** WeChat asking the app for content: nothing of this app answers it; the screen closes. */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in answers are passed on; any other response type is dropped.
        if (resp instanceof SendAuth.Resp) {
            WeixinLoginHelper.onAuthResponse((SendAuth.Resp) resp);
        }
    }
}
