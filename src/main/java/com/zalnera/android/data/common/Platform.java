/*
 * toString returns the server value, so string concatenation sends "androidpad" for ANDROID_PAD,
 * while name() still gives the constant's name.
 */
package com.zalnera.android.data.common;

/** The client platforms the servers know; toString() gives the value sent as "platform". */
public enum Platform {
    ANDROID_PHONE("android3"),
    ANDROID_PAD("androidpad"),
    ANDROID_TV("androidtv"),
    ANDROID_TV3("androidtv3");

    private final String value;

    Platform(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
