package com.zalnera.androidphone.danmuv2.buffer;

/**
 * Sent to the buffer when playback starts: what it drew for an earlier playback is dropped.
 */
public class DanmuStartEvent {
}
