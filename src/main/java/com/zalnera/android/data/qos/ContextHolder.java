/*
 * Holds the application context in a static field that request code reads, so it must be set
 * before those requests run.
 */
package com.zalnera.android.data.qos;

import android.content.Context;

/** The application context, kept for code that has none at hand (host look-up, reports). */
public class ContextHolder {
    public static Context appContext;
}
