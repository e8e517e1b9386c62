/*
 * Runs the bind screens against AccountTestSupport. setUp starts it with an empty config and signs
 * in "qq_77" as a third-party login, so both tests begin already signed in. The phone test checks
 * that a short password is refused before any request is made, then checks the phone and password
 * the server stored. The mail test checks local address validation, then the success dialog and
 * the isDone result returned on back.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding a phone (with the sent code, and a password for a third-party account) and a mail
 * address to the signed-in account; the screens report "isDone" back.
 */
@RunWith(RobolectricTestRunner.class)
public class BindJobTest {
    /**
     * JUnit creates a new instance per test, so each test has its own servers.
     */
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
        servers.signedIn("qq_77", AccountPreferences.LOGIN_THIRD_PART);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void bindsPhoneWithCodeAndPassword() throws Exception {
        BoundPhoneActivity activity = Robolectric.buildActivity(BoundPhoneActivity.class).setup().get();
        // The password row shows because the signed-in account is a third-party one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_layout).getVisibility());
        activity.phoneInput.setText("13700000003");
        activity.getCodeView.performClick();
        // The handler's countdown timer exists once the code request has gone out, so only then
        // can the server report the code it sent to this number.
        AccountTestSupport.await(() -> ((BoundPhoneHandler) activity.handler).countDownTimer != null);
        activity.codeInput.setText(servers.signIn.codeSentTo("13700000003"));
        // "short" has only 5 characters and is refused on the screen: the next assertion finds no
        // bind request.
        activity.passwordInput.setText("short");
        activity.findViewById(R.id.btn_bd).performClick();
        assertNull(servers.signIn.lastRequest("/v3/bind/phone.do"));

        activity.passwordInput.setText("secret3");
        activity.findViewById(R.id.btn_bd).performClick();
        // A valid password lets the bind finish the activity with isDone set.
        AccountTestSupport.await(activity::isFinishing);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isDone", false));
        assertEquals("13700000003", servers.signIn.profileOf("qq_77").getString("phone"));
        assertEquals("secret3", servers.signIn.passwordOf("qq_77"));
    }

    @Test
    public void bindsMailAfterRefusingABadAddress() throws Exception {
        BoundMailActivity activity = Robolectric.buildActivity(BoundMailActivity.class).setup().get();
        activity.mailInput.setText("not-an-address");
        activity.bindButton.performClick();
        // A malformed address is rejected locally with mail_invalid in the tips text.
        assertEquals(activity.getString(R.string.mail_invalid), activity.tipsText.getText().toString());

        activity.mailInput.setText("neo@mail.example");
        activity.bindButton.performClick();
        AccountTestSupport.await(() -> activity.done);
        // Success shows a dialog, and the result is only read after back is pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isDone", false));
        assertEquals("neo@mail.example", servers.signIn.profileOf("qq_77").getString("email"));
    }
}
