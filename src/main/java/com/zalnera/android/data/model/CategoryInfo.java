/*
 * Serializable through BaseModel, with public fields. ChannelDetail keeps lists of these as its
 * sites.
 */
package com.zalnera.android.data.model;

/** A site (source) of a channel's episodes: its id, code, type and how its list is shown. */
public class CategoryInfo extends BaseModel {
    public int id;
    public int code;
    public String title;
    public String type;
    public String modeType;
    public String serialSource;
}
