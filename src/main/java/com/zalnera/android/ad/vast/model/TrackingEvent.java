/*
 * Pairs a tracking event name with its URL; the URL has a setter, but only code in this package
 * can assign event directly.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;

public class TrackingEvent implements Serializable {

    String event;

    String url;

    public String getEvent() {
        return event;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
