/*
 * Holds one local play-history record: the channel and video, the device type, the play position
 * and duration, when it was played, and whether the server has it yet.
 */
package com.zalnera.android.data.model;

/** A play-history record kept on this device. */
public class LocalHistory extends BaseModel {
    public ChannelInfo channel;
    public Video video;
    public String deviceType;
    public long position;
    public long duration;
    public long time;
    /**
     * A new record starts with synced false, so needSync reports true until something sets it.
     */
    public boolean synced;


    public long getTime() {
        return time;
    }

    /** Whether the record still has to go to the server. */
    public boolean needSync() {
        return !synced;
    }
}
