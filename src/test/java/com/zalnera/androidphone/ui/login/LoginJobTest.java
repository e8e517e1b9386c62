package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with name and password against the sign-in stand-in: the screen finishes with the
 * user; a wrong password or an empty field keeps it open. (The login form has no captcha.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
        // The only account: name 13800000001, password secret1.
        servers.signIn.register("13800000001", "secret1", false);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private LoginActivity login(String username, String password) {
        // Returns right after the tap, without waiting for the answer.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.usernameInput.setText(username);
        activity.passwordField.setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void nameAndPasswordSignIn() throws Exception {
        LoginActivity activity = login("13800000001", "secret1");
        // The screen finishes once sign-in is answered, and its result carries error code 0 and
        // the user.
        AccountTestSupport.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra("auth_result_error_code", -1));
        assertEquals("13800000001", ((UserInfo) result.getSerializableExtra("auth_result_user_obj")).username);
        assertTrue(servers.loggedIn());
        // The password is also kept in the account preferences.
        assertEquals("secret1", AccountPreferences.getPassword(servers.context));
    }

    @Test
    public void wrongPasswordAndEmptyFieldKeepTheScreen() throws Exception {
        LoginActivity activity = login("13800000001", "nope");
        // The wrong-credentials toast shows, the screen stays open and no user is logged in.
        AccountTestSupport.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(servers.loggedIn());

        LoginActivity empty = login("13800000001", "");
        // An empty password leaves the hint showing and sends nothing: the last login request
        // still holds the earlier wrong password.
        assertEquals(empty.getString(R.string.login_password_hint), empty.passwordField.getHint().toString());
        assertFalse(empty.isFinishing());
        assertEquals("nope", servers.signIn.lastRequest("/v3/login/ex_login.do").get("password"));
        // The password goes in the form, not in the address.
        assertNull(servers.signIn.lastQuery("/v3/login/ex_login.do"));
    }
}
