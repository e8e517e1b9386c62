/*
 * Logs in through WeChat. The tapped button sends a SendAuth request through the WeChat SDK
 * factory, and the test builds the matching response with the same state and the code the server
 * knows. It then delivers that response to WeixinEntryActivity as extras, which lets the open
 * LoginActivity finish. The resulting account is "wx_" plus the openid and is marked as a
 * third-party login.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.androidphone.ui.login.thirdparty.WeixinEntryActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * WeChat login: the WeChat stand-in gets the sign-in request, its answer (a one-time code) comes
 * back through the entry screen, and the passport trades the code for a third-party account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginJobTest {
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
        // The login path needs WeChat to look installed; tearDown sets this back so other tests
        // start uninstalled.
        WXAPIFactory.setInstalled(true);
    }

    @After
    public void tearDown() {
        WXAPIFactory.setInstalled(false);
        servers.stop();
    }

    @Test
    public void weixinCodeSignsIn() throws Exception {
        // The server maps this one-time code to openid9.
        servers.signIn.addWeixinCode("wx-code-1", "openid9");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_wx).performClick();
        List<SendAuth.Req> sent = WXAPIFactory.sentAuthRequests();
        // Only the last request matters if several were sent.
        SendAuth.Req req = sent.get(sent.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // The response carries the request's state back so it matches that request.
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // Setting up the entry activity with the response bundle delivers the answer as WeChat
        // would.
        Robolectric.buildActivity(WeixinEntryActivity.class, new Intent().putExtras(answer)).setup();

        AccountTestSupport.await(activity::isFinishing);
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("auth_result_error_code", -1));
        // The username is the openid with a "wx_" prefix.
        assertEquals("wx_openid9", AccountPreferences.getUsername(servers.context));
        assertTrue(AccountPreferences.isThirdPartLogin(servers.context));
    }
}
