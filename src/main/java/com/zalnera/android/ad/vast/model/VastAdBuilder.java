/*
 * Creates one VastAd through its package-private constructor and sets its package-private index,
 * tracking, extension and title fields; each setter changes that same instance and returns the
 * builder, and getVastAd returns the live object.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;

public class VastAdBuilder implements Serializable {

    private VastAd vastAd;

    public VastAdBuilder() {
        vastAd = new VastAd();
    }

    public VastAd getVastAd() {
        return vastAd;
    }

    public VastAdBuilder setIndex(int index) {
        vastAd.index = index;
        return this;
    }

    public VastAdBuilder setTracking(Tracking tracking) {
        vastAd.tracking = tracking;
        return this;
    }

    public VastAdBuilder setExtension(Extension extension) {
        vastAd.extension = extension;
        return this;
    }

    public VastAdBuilder setTitle(String title){
        vastAd.title = title;
        return this;
    }
}
