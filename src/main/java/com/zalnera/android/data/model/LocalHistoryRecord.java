/*
 * Holds only the play position from the server's history record, behind a getter and a setter.
 */
package com.zalnera.android.data.model;

/** The server's history record of a video. */
public class LocalHistoryRecord extends BaseModel {
    private long position;


    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
