/*
 * Serializable through BaseModel: a numeric id, a title and an image address.
 */
package com.zalnera.android.data.model;

/** A category of the channel list. */
public class ChannelCategory extends BaseModel {
    public int id;
    public String title;
    public String imageUrl;
}
