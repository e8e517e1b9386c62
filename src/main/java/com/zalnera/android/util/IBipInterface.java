/*
 * A single callback with no arguments or result; what it records depends entirely on the
 * implementer.
 */
package com.zalnera.android.util;

/**
 * The statistics hook that BaseActivity tells when the user goes back, so the next page view is
 * reported with the page it came from.
 */
public interface IBipInterface {
    void setReferPage();
}
