/*
 * Helpers for Robolectric tests. pointHost stores a base URL for a host in the ServerHosts
 * preferences and sets ContextHolder.appContext, and waitFor polls a condition while running the
 * main looper.
 */
package com.zalnera.android.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.network.ServerHosts;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the ad, download and upload tests share: hosts pointed at a stand-in, waiting for threads. */
public class AdsTesting {

    /** The app's context, with the host (ServerHosts.ANY_HOST: all hosts) served at base. */
    public static Context pointHost(String host, String base) {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = context;
        // commit() writes synchronously, so the mapping is in place before the caller's first
        // request.
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit().putString(host, base).commit();
        return context;
    }

    /** Waits up to 10 s for the condition, running what was posted to the main thread meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make up the 10 s. Idling the main looper on each round runs whatever
        // code posted there while the test waits.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition that is still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
