/*
 * A plain enum with no fields or methods; callers switch on its three values.
 */
package com.zalnera.androidphone.danmu;

/**
 * Whether bullet comments show for the current play: on, off by the user, or not offered.
 */
public enum DanmuState {
    ON, OFF, DISABLE
}
