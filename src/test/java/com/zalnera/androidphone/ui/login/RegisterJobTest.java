/*
 * Registers by phone through RegisterActivity. Requesting a code starts a countdown on the button.
 * The server records the code it sent, which the test reads back to register with a password,
 * after which the account is signed in and the profile edit screen is started for a result. The
 * second test sends invalid forms through submit(), which returns the latest toast, so that every
 * local check refuses before any request. A wrong code then reaches the server and is refused with
 * a toast.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnera.android.data.account.AccountPreferences;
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
 * Registering by phone: the code is sent and the button counts down; the sent code registers the
 * phone, which then signs in and goes on to the profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void phoneRegistersWithTheSentCode() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.phoneInput.setText("13900000002");
        activity.getCodeView.performClick();
        // The countdown timer exists once the code request has gone out.
        AccountTestSupport.await(() -> activity.countDownTimer != null);
        String code = servers.signIn.codeSentTo("13900000002");
        // The button text is code_has_sent followed by " (" and the countdown.
        assertTrue(activity.getCodeView.getText().toString().startsWith(activity.getString(R.string.code_has_sent) + " ("));

        activity.codeInput.setText(code);
        activity.passwordInput.setText("secret2");
        activity.nextButton.performClick();
        // peek leaves the started intent in place so the wait can repeat; get then takes it.
        AccountTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegisterInfoEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("secret2", servers.signIn.passwordOf("13900000002"));
        assertTrue(servers.loggedIn());
        assertEquals("13900000002", AccountPreferences.getUsername(servers.context));
    }

    /**
     * The toast is read straight after the click, which fits the checks made on the screen itself.
     */
    private String submit(RegisterActivity activity, String phone, String code, String password) {
        activity.phoneInput.setText(phone);
        activity.codeInput.setText(code);
        activity.passwordInput.setText(password);
        activity.nextButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusesBadFormsAndAWrongCode() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Local checks in turn: a 5-digit phone, a blank code, a 5-character password, and finally
        // the licence left unchecked.
        assertEquals(activity.getString(R.string.registry_phone_error), submit(activity, "12345", "1", "secret2"));
        assertEquals(activity.getString(R.string.registry_authcode_space_hint), submit(activity, "13900000003", "  ", "secret2"));
        assertEquals(activity.getString(R.string.registry_invalid_password), submit(activity, "13900000003", "1", "five5"));
        // The licence box starts checked, so this click unchecks it; the click below checks it
        // again.
        activity.licenseCheck.performClick();
        assertEquals(activity.getString(R.string.registry_read_license_first), submit(activity, "13900000003", "1", "secret2"));
        // None of the refused forms sent a register request.
        assertNull(servers.signIn.lastRequest("/v3/register/phone.do"));

        activity.licenseCheck.performClick();
        // A well-formed form with a wrong code reaches the server, which answers with an error
        // toast and no sign-in.
        submit(activity, "13900000003", "000000", "secret2");
        AccountTestSupport.await(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(servers.loggedIn());
    }
}
