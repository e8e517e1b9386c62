/*
 * Two public strings, a url and its title, with no behaviour of their own.
 */
package com.zalnera.android.data.model;

/** A web page opened from the MVIP pages. */
public class WebPageInfo extends BaseModel {
    public String url;
    public String title;
}
