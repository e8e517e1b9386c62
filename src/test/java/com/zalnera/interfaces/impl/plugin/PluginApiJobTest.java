/*
 * Checks PluginBaseImpl's user answers against the account preferences. It gives error code 1
 * while no one is signed in, then 0 with the username once login and username are written.
 */
package com.zalnera.interfaces.impl.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.interfaces.plugin.IPluginInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in API gives a plug-in the signed-in user, or an error while no one is signed in. */
@RunWith(RobolectricTestRunner.class)
public class PluginApiJobTest {

    @Test
    public void userInfoFollowsSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPluginInterface api = new PluginBaseImpl();
        assertEquals(1, ((PluginBaseImpl) api).getUserInfo(app).getInt(PluginBaseImpl.ERROR_CODE));

        app.getSharedPreferences(AccountPreferences.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("username", "ann").commit();
        final JSONObject[] told = new JSONObject[1];
        JSONObject user = api.login(app, result -> told[0] = result);
        assertEquals(0, user.getInt(PluginBaseImpl.ERROR_CODE));
        assertEquals("ann", user.getString("username"));
        // JSONObject doesn't override equals, so this holds only if the callback got the very
        // object that login returned.
        assertEquals(user, told[0]);
    }
}
