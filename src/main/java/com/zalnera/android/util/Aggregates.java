/*
 * True for a null collection as well as an empty one.
 */
package com.zalnera.android.util;

import java.util.Collection;

/**
 * Collection checks.
 */
public class Aggregates {

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
