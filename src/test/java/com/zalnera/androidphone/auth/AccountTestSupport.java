/*
 * Starts a sign-in server and a content server on free local ports, points the app's host table in
 * shared preferences at them, and stores signed-in accounts for tests. Call start before signedIn,
 * because the token comes from the sign-in server, and call stop afterwards. await idles the main
 * looper until background work has delivered its result.
 */
package com.zalnera.androidphone.auth;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.auth.stub.SignInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The sign-in and content stand-ins on this machine, a signed-in account, and waiting for background work. */
public class AccountTestSupport {
    public SignInServer signIn;
    public ContentServer content;
    public final Context context = RuntimeEnvironment.getApplication();

    /** catalogue: the content stand-in's catalogue JSON (prices, paid items). */
    public void start(String catalogue) throws Exception {
        // Port 0 leaves each server's port to the system; port() reports the one chosen.
        signIn = new SignInServer(0);
        signIn.start();
        content = new ContentServer(0);
        content.load(catalogue);
        content.start();
        signIn.setFallback("http://127.0.0.1:" + content.port());
        ContextHolder.appContext = context;
        String base = "http://127.0.0.1:" + signIn.port();
        // The any-host key goes to the content server and the account, growth and pay hosts go to
        // the sign-in server. commit writes at once, so the first request already sees these
        // entries.
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port())
                .putString("api.passport.example", base).putString("api.passport.videosite.example", base)
                .putString("api.passport.video.example", base).putString("api.usergrowth.video.example", base)
                .putString("pay.video.example", base).commit();
    }

    public void stop() {
        signIn.stop();
        content.stop();
    }

    /** Stores the stand-in's account as signed in, of the given login type (AccountPreferences.LOGIN_...). */
    public void signedIn(String username, String loginType) throws Exception {
        UserInfo info = new UserInfo();
        info.username = username;
        // The token is the one the sign-in server issues for this user, so its requests are
        // accepted as signed in.
        info.token = signIn.tokenFor(username);
        info.loginType = loginType;
        Account.saveUserInfo(context, info);
    }

    public boolean loggedIn() {
        return AccountPreferences.getLogin(context);
    }

    /** Runs the main looper until the condition holds (background work posts to it), or fails. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds 25 ms apart, about five seconds in all; each round idles the main
        // looper before checking. Exceptions thrown by the condition go straight to the test.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
