/*
 * Holds the url, title and vid that the virtual player page opens with; only title also has a
 * setter.
 */
package com.zalnera.android.data.model;

/** What the virtual player page opens: the url, title and channel. */
public class VirtualPayload extends BaseModel {
    public String url;
    public String title;
    public long vid;


    public void setTitle(String title) {
        this.title = title;
    }
}
