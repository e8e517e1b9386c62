/*
 * Claims Mvip from LoginActivity three times against one sign-in server. The first claim is
 * refused because no model was granted. After granting Build.MODEL the next claim signs in and
 * sets the Mvip and IMEI-login flags. A second claim from the same phone is refused. Refusals keep
 * the screen open and show a dialog, and findText searches that dialog's views for the expected
 * message.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.widget.TextView;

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
 * Mvip login claims Mvip with this phone's identity and signs in; the passport refuses a model not
 * in its offer and lets a phone claim once, so those claims offer the retry dialog with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class MvipLoginJobTest {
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
    public void claimsOnceThenOffersRetry() throws Exception {
        // No model has been granted yet, so this claim must be refused.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        refused.findViewById(R.id.login_mvip).performClick();
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(findText(ShadowDialog.getLatestDialog(), "该机型不在领取MVIP范围内"));
        assertFalse(AccountPreferences.isMVip(servers.context));
        // The dismissed dialog stays the latest one, which is why each wait also checks isShowing.
        ShadowDialog.getLatestDialog().dismiss();

        // Build.MODEL is the model Robolectric reports, so granting it makes this device eligible.
        servers.signIn.grantMvip(Build.MODEL);
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        first.findViewById(R.id.login_mvip).performClick();
        AccountTestSupport.await(first::isFinishing);
        assertEquals(0, shadowOf(first).getResultIntent().getIntExtra("auth_result_error_code", -1));
        // Both the claimed flag and the Mvip flag must be set.
        assertTrue(AccountPreferences.hasGotMVip(servers.context) && AccountPreferences.isMVip(servers.context));
        assertTrue(AccountPreferences.isImeiLogin(servers.context));

        // The same phone claims again on a new screen.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        second.findViewById(R.id.login_mvip).performClick();
        AccountTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(second.isFinishing());
        assertTrue(findText(dialog, "不能重复领取MVIP"));
    }

    /**
     * Searches from the dialog window's decor view, so any TextView in the dialog counts.
     */
    private static boolean findText(Dialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search that returns true on the first TextView whose characters equal text
     * exactly. contentEquals compares the characters of any CharSequence, including styled text.
     * The result is false when no view matches.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
