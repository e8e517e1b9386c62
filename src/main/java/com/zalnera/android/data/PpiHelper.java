/*
 * Reads densityDpi from the current display metrics as decimal text, and addParams puts it under
 * "ppi" in a request's Bundle, replacing any earlier value there.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.os.Bundle;

/** The screen's pixel density ("ppi", dots per inch) that content requests carry so the server picks fitting pictures. */
public class PpiHelper {
    public static String getPpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static void addParams(Bundle bundle, Context context) {
        bundle.putString("ppi", getPpi(context));
    }
}
