/*
 * One-method callback that the danmu layer calls after a seek.
 */
package com.zalnera.androidphone.danmuv2.listener;

/**
 * Told when the danmu layer jumps to another play time (its screen was cleared).
 */
public interface DanmuListener {
    void onSeek();
}
