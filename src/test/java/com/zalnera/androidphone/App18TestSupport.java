/*
 * Static helpers for Robolectric tests. await polls a condition while running the main looper.
 * forgetSingletons clears cached singletons by reflection, so later code builds them anew on the
 * current application. host maps a host name to a base URL in ServerHosts.PREFS.
 */
package com.zalnera.androidphone;

import android.content.Context;

import com.zalnera.android.network.ServerHosts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waiting for work done off the main thread, and pointing a host at a stand-in. */
public class App18TestSupport {

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms give the 10 s limit, and the looper runs before each sleep so posted
        // results can change the condition.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last idle and check after the loop, so a result posted during the final sleep still
        // counts.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Drops the database, download manager and download settings singletons, which outlive an earlier test's application. */
    public static void forgetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {com.zalnera.android.data.database.DatabaseHelper.class,
                com.zalnera.android.download.extend.DownloadManager.class,
                com.zalnera.androidphone.ui.download.DownloadHelper2.class}) {
            // Each class must declare a static field named instance, or NoSuchFieldException is
            // thrown.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The null receiver works because the field is static.
            f.set(null, null);
        }
    }

    public static void host(String host, String base) {
        RuntimeEnvironment.getApplication().getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(host, base).commit();
    }
}
