/*
 * Carries a url and a title as public strings and nothing more.
 */
package com.zalnera.android.data.model;

/** A web page opened from a category (help, forum). */
public class WebCategory extends BaseModel {
    public String url;
    public String title;
}
