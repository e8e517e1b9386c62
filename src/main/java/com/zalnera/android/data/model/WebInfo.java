/*
 * Holds a page's url, base url, title and an int type; title alone also has a setter.
 */
package com.zalnera.android.data.model;

/** A web page to open: url, its base, title and type. */
public class WebInfo extends BaseModel {
    public String url;
    public String baseUrl;
    public String title;
    public int type;


    public void setTitle(String title) {
        this.title = title;
    }
}
