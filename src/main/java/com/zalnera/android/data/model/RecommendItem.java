/*
 * The base fields of a recommended video, including a vid kept as text.
 */
package com.zalnera.android.data.model;

/** A recommended video: id, title, picture and counts. */
public class RecommendItem extends BaseModel {
    /**
     * A string here; RelatedItem.getVid parses it into a long.
     */
    public String vid;
    public String title;
    public String duration;
    public String sloturl;
    public long pv;

    public String getTitle() {
        return title;
    }
}
