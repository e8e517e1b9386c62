/*
 * Resolves drawable names to ids at run time.
 */
package cn.com.zalrivik.venvy.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the SDK has no R of its own.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The drawable's id, or 0 when the app has none by that name. */
    public static int getDrawableId(Context context, String name) {
        // The name carries no extension and must exist in the host app under exactly that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
