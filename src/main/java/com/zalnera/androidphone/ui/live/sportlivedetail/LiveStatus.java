/*
 * Lists the three match phases the page's views are bound against.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

/** Where a match is: not started, on air, or over. */
public enum LiveStatus {
    STATUS_BEFORE,
    STATUS_PLAYING,
    STATUS_AFTER
}
