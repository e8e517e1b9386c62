/*
 * Two values; OrientationSensor maps landscape to MODE_FULLPLAY and portrait to MODE_HALFPLAY.
 */
package com.zalnera.androidphone.ui.detail.helper;

/**
 * How a detail screen shows its player: filling the screen, or in the top part above the page.
 */
public enum PlayMode {
    MODE_FULLPLAY,
    MODE_HALFPLAY
}
