/*
 * Holds one received push message: the user id it belongs to is fixed at construction, while its
 * type and id are set afterwards.
 */
package com.zalnera.android.data.push;

/** A push message the user received: its id and kind (0 = news). */
public class PushRecord {
    public final String userId;
    public int type;
    public String id;

    public PushRecord(String userId) {
        this.userId = userId;
    }
}
