/*
 * Two public strings, url and title, with no checks; both stay null until set.
 */
package com.zalnera.android.data.model;

/** A web page that a notification opens. */
public class WebAction extends BaseModel {
    public String url;
    public String title;
}
