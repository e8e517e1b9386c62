/*
 * Holds a channel type's numeric id, its title and the url that a web page target opens.
 */
package com.zalnera.android.data.model;

/** A channel type that a recommendation may skip to; also a web page target. */
public class ChannelType extends BaseModel {
    public int id;
    public String title;
    public String url;


    public int getId() {
        return id;
    }
}
