/*
 * Runs the login relay with no real login. The intent the caller starts builds the relay activity,
 * the relay's own started intent is checked to be the login screen, and the login result is fed
 * back to the relay by hand. One caller serves both flows, and the listener's list shows what
 * reached it.
 */
package com.zalnera.androidphone.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.data.model.UserInfo;
import com.zalnera.androidphone.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen asking for a login through PPTVAuth: the relay opens the login screen and its result
 * reaches the screen's listener (the user, or the error); a caller's own request code gets the
 * result passed on instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthRelayTest {

    /**
     * A login result with the given error code, a fixed message and the user, or null for no user.
     */
    private static Intent result(int code, UserInfo user) {
        return new Intent().putExtra("auth_result_error_code", code).putExtra("auth_result_error_msg", "refused")
                .putExtra("auth_result_user_obj", user);
    }

    @Test
    public void loginResultReachesListenerOrCaller() {
        final List<String> heard = new ArrayList<String>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PPTVAuth.login(caller, new IAuthUiListener() {
            public void onComplete(UserInfo userInfo) { heard.add("user " + userInfo.username); }
            public void onError(String error) { heard.add("error " + error); }
            public void onCancel() { heard.add("cancel"); }
        });
        Intent relayIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AuthAssitActivity relay = Robolectric.buildActivity(AuthAssitActivity.class, relayIntent).setup().get();
        Intent login = shadowOf(relay).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        UserInfo user = new UserInfo();
        user.username = "13800000001";
        // Error code 0 with a user counts as success: the listener hears the username and the
        // relay finishes.
        shadowOf(relay).receiveResult(login, Activity.RESULT_OK, result(0, user));
        assertEquals("user 13800000001", heard.get(0));
        assertTrue(relay.isFinishing());

        // With a request code in place of a listener, the result goes back to the caller instead.
        // The listener hears nothing more, and the relay sets RESULT_OK with error code 7 passed
        // through unchanged.
        PPTVAuth.login(caller, 10034);
        relayIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        relay = Robolectric.buildActivity(AuthAssitActivity.class, relayIntent).setup().get();
        login = shadowOf(relay).getNextStartedActivityForResult().intent;
        shadowOf(relay).receiveResult(login, Activity.RESULT_OK, result(7, null));
        assertEquals(1, heard.size());
        assertEquals(Activity.RESULT_OK, shadowOf(relay).getResultCode());
        assertEquals(7, shadowOf(relay).getResultIntent().getIntExtra("auth_result_error_code", 0));
    }
}
