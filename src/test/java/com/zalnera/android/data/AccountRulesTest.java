/*
 * Runs the account code under Robolectric against the application's shared preferences and files.
 * Answers from the sign-in service are parsed into UserInfo, stored with Account.saveUserInfo and
 * read back through AccountPreferences, Account and DataSettings. Account listeners and logout
 * callbacks are delivered on the main looper, so the tests idle that looper before checking them.
 * Telecom flags come from a file in the request cache, and events are counted in the EVENTS
 * preferences.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountStateListener;
import com.zalnera.android.data.account.LogoutListener;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Sign-in answers stored and read back, sign-out, VIP expiry, the telecom state, events. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a successful sign-in answer for ann with token t1, user id 42 and gender "2", flagged
     * VIP but not yearly VIP, valid until vipDate. 2999-12-31 keeps the VIP state valid, and
     * 2000-01-01 has already expired.
     */
    private static String answer(String vipDate) {
        return "{\"errorCode\":0,\"message\":\"\",\"result\":{\"username\":\"ann\",\"token\":\"t1\",\"userid\":\"42\","
                + "\"nickname\":\"Ann\",\"facePic\":\"http://face/a.jpg\",\"gender\":\"2\",\"isVip\":\"1\","
                + "\"isYearVip\":\"0\",\"vipValidDate\":\"" + vipDate + "\"}}";
    }

    @Test
    public void signInIsStoredReadBackAndHeardByListeners() {
        // A one-element array, so the anonymous listener can count into it.
        final int[] heard = {0};
        AccountStateListener listener = new AccountStateListener() {
            @Override
            public void onAccountUpdated() {
                heard[0]++;
            }
        };
        Account.addListener(listener);
        UserInfo info = Account.parseLoginResult(context, answer("2999-12-31"));
        info.setPassword("secret");
        Account.saveUserInfo(context, info);
        // The listener is called on the main looper, so the looper must run before the count is
        // read. One save gives exactly one call.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Removing the listener keeps it from counting saves made by later tests.
        Account.removeListener(listener);

        assertEquals(1, heard[0]);
        assertTrue(AccountPreferences.getLogin(context));
        assertEquals("ann", AccountPreferences.getUsername(context));
        assertEquals("t1", AccountPreferences.getLoginToken(context));
        assertEquals("secret", AccountPreferences.getPassword(context));
        assertEquals("42", Account.getAccountId(context));
        assertEquals(2, AccountPreferences.getGender(context));
        assertFalse(AccountPreferences.isThirdPartLogin(context));
        assertTrue(Account.hasLoginInfo(context));
        // With a VIP date far ahead, the account is a true VIP, ad-free in both Account and
        // DataSettings, and of user type 1. The cookie then carries ppToken=t1.
        assertTrue(AccountPreferences.isTrueVip(context));
        assertTrue(Account.isAdFree(context));
        assertTrue(DataSettings.isAdFree(context));
        assertEquals(1, Account.getUserType(context));
        assertTrue(AccountPreferences.getCookieInfo(context).contains("ppToken=t1"));

        // A profile without VIP data keeps the stored VIP state and credentials.
        UserInfo profile = Account.parseUserProfile(context, "{\"errorCode\":0,\"result\":{\"nickname\":\"A2\"}}");
        Account.saveUserInfo(context, profile);
        assertEquals("A2", AccountPreferences.getNickName(context));
        assertTrue(AccountPreferences.isVip(context));
        assertEquals("t1", AccountPreferences.getLoginToken(context));
        // Unlike the sign-in answer above, the saved profile answer leaves the account marked as a
        // third-party login.
        assertTrue(AccountPreferences.isThirdPartLogin(context));
    }

    @Test
    public void failedOrMalformedAnswersAndExpiredVip() {
        // A non-zero errorCode still gives a UserInfo that carries the code and the message but no
        // token. parseLoginResult returns null for text that is not JSON and for empty input.
        UserInfo failed = Account.parseUserInfo(context, "{\"errorCode\":13,\"message\":\"claimed\"}");
        assertEquals(13, failed.errorCode);
        assertEquals("claimed", failed.message);
        assertNull(failed.token);
        assertNull(Account.parseLoginResult(context, "<html>"));
        assertNull(Account.parseLoginResult(context, ""));

        // Stored through parseUserInfo rather than parseLoginResult, the account counts as an IMEI
        // login. With the VIP date in the past it is still flagged VIP, but it is not a true VIP,
        // getTVip gives "0" and ads are not turned off.
        Account.saveUserInfo(context, Account.parseUserInfo(context, answer("2000-01-01")));
        assertTrue(AccountPreferences.isImeiLogin(context));
        assertTrue(Account.isVip(context));
        assertFalse(AccountPreferences.isTrueVip(context));
        assertEquals("0", AccountPreferences.getTVip(context));
        assertFalse(Account.isAdFree(context));
    }

    @Test
    public void signOutKeepsTheUsernameDropsTheRestAndAddsUpTimeOnline() {
        Account.saveUserInfo(context, Account.parseLoginResult(context, answer("2999-12-31")));
        final boolean[] out = {false};
        Account.logout(context, new LogoutListener() {
            @Override
            public void onLogout() {
                out[0] = true;
            }
        });
        // The logout callback runs on the main looper, so the looper is idled before out[0] is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out[0]);
        assertFalse(AccountPreferences.getLogin(context));
        // The username survives logout, while the token becomes "" and the VIP flag, login info
        // and cookie are cleared. The online time is at least zero.
        assertEquals("ann", AccountPreferences.getUsername(context));
        assertEquals("", AccountPreferences.getLoginToken(context));
        assertFalse(AccountPreferences.isVip(context));
        assertFalse(Account.hasLoginInfo(context));
        assertNull(AccountPreferences.getCookieInfo(context));
        assertTrue(AccountPreferences.getTime(context) >= 0);
    }

    @Test
    public void telecomFreeFlowAndItsWhiteListComeFromTheOrderQuerysFile() {
        // The telecom state comes from telecom.txt in the request cache. Without that file neither
        // value is set. With freeflow "1" the user counts as a telecom user, and adwhitelist is
        // split at its commas into patterns.
        assertFalse(AccountPreferences.isTeleComUser(context));
        assertNull(AccountPreferences.getAdWhiteList());
        File file = new File(DirectoryManager.getRequestCache(), "telecom.txt");
        assertTrue(FileUtil.saveFile(file.getPath(), "{\"freeflow\":\"1\",\"adwhitelist\":\"*.a.example/*,*.b.example/*\"}"));
        assertTrue(AccountPreferences.isTeleComUser(context));
        assertArrayEquals(new String[] {"*.a.example/*", "*.b.example/*"}, AccountPreferences.getAdWhiteList());
        // Deleting the file keeps later tests from reading a telecom user.
        file.delete();
    }

    @Test
    public void eventsAreCountedWithAndWithoutTheirLabel() {
        // All three calls count under the bare event name, giving 3. onEvent's label is also
        // counted under "play_pause_switch:pause".
        Account.onEvent(context, "play_pause_switch", "pause");
        Account.onEventWithLabel(context, "play_pause_switch", "play");
        Account.logEvent(context, "play_pause_switch");
        Context events = context;
        assertEquals(3, events.getSharedPreferences(Account.EVENTS, Context.MODE_PRIVATE).getInt("play_pause_switch", 0));
        assertEquals(1, events.getSharedPreferences(Account.EVENTS, Context.MODE_PRIVATE).getInt("play_pause_switch:pause", 0));
        assertNotNull(Account.getUid(context));
    }
}
