/*
 * Just a url and a title, both public and unchecked.
 */
package com.zalnera.android.data.model;

/** A web link opened from an ad. */
public class WebLink extends BaseModel {
    public String url;
    public String title;
}
