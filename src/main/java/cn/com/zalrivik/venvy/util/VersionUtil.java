/*
 * Compares the running Android API level with a given minimum.
 */
package cn.com.zalrivik.venvy.util;

import android.os.Build;

public final class VersionUtil {
    private VersionUtil() {
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
