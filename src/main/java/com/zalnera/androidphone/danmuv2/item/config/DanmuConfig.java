/*
 * Global settings that the danmu code reads. They are plain public static fields, so any write is
 * seen at once by every reader.
 */
package com.zalnera.androidphone.danmuv2.item.config;

/**
 * The danmu layer's settings, shared by every controller: the speed range of rolling items (px
 * per ms, from the slowest to the fastest), whether text has a shadow, and the line heights
 * (index 0 small text, 1 normal) in px.
 */
public class DanmuConfig {
    public static float[] speedRange = { 0f, 0.2f };
    public static boolean shadowEnabled = false;
    /**
     * Replaced on every DanmuDisplayUtil.setDensity call with dp-based heights, so these values
     * hold only until then.
     */
    public static int[] heights = { 36, 54 };
    /** How long a fixed (top) item stays, in ms. */
    public static long fixedDuration = 4000;
}
