/*
 * Holds one clip's vid, title, picture url, duration text and play count pv.
 */
package com.zalnera.android.data.model;

/** A titbit (short clip) of a channel. */
public class TitbitVideo extends BaseModel {
    public String vid;
    public String title;
    public String imageUrl;
    public String duration;
    public long pv;

    /** The title shown in the titbit list. */
    public String getDisplayTitle() {
        // Gives callers "" rather than null when no title is set.
        return title == null ? "" : title;
    }
}
