/*
 * One process-wide switch, volatile so that a change made on one thread is seen by uploads on
 * others.
 */
package com.zalnera.android.upload.ugc;

/**
 * Whether an uploaded video's title and catalogue are sent to the UGC server (video_update) before
 * it is saved to the platform; when off the video goes straight to the platform.
 */
public class UploadConfig {

    public static volatile boolean enabled = true;
}
