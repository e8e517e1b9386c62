/*
 * Holds one flag that is written only inside this package and read anywhere. It is volatile, so a
 * write made on a loading thread is seen by readers on other threads.
 */
package com.zalnera.androidphone.ui.category;

/**
 * Whether the home page's channel categories are available: true once the category page has been
 * read and holds at least one channel (the category link of ActivityRouter asks it).
 */
public class CategoryConfig {
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }
}
