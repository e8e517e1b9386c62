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
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    public static void host(String host, String base) {
        RuntimeEnvironment.getApplication().getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(host, base).commit();
    }
}
