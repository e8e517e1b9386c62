/*
 * A titled url that a web page opens.
 */
package com.zalnera.android.data.model;

/** A plain link that a web page opens. */
public class LinkItem extends BaseModel {
    public String title;
    public String url;
}
