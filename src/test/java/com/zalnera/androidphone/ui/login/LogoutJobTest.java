/*
 * Shows that an expired token signs the account out. setUp signs in "sina_88" as a third-party
 * login, and the test expires that token on the server before opening the login screen. The
 * automatic sign-in on open then meets the refusal, shows a toast, clears the token to an empty
 * string and keeps the username.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging out: a third-party account signs in again on its own when the login screen opens; when
 * the passport says its token no longer holds (signed in elsewhere), the account is signed out,
 * keeping only the username.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
        servers.signedIn("sina_88", AccountPreferences.LOGIN_THIRD_PART);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void expiredTokenSignsOut() throws Exception {
        servers.signIn.expireToken("sina_88");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sign-out happens in the background after the screen opens, so the test waits for it.
        AccountTestSupport.await(() -> !servers.loggedIn());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", AccountPreferences.getLoginToken(servers.context));
        // Only the username survives, so the next login can be prefilled.
        assertEquals("sina_88", AccountPreferences.getUsername(servers.context));
    }
}
