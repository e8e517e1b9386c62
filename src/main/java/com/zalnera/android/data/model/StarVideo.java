/*
 * Holds one video of a star as public strings: vid, title, picture url and type.
 */
package com.zalnera.android.data.model;

/** A video a star plays in. */
public class StarVideo extends BaseModel {
    public String vid;
    public String title;
    public String imageUrl;
    public String type;
}
