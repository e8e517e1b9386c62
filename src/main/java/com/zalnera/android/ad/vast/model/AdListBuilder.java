/*
 * Holds one AdList created up front and fills its ads field in place; setAds stores the caller's
 * list reference without copying and returns this builder for chaining, and getList returns that
 * same live AdList.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.List;

public class AdListBuilder implements Serializable {

    private AdList list;

    public AdListBuilder() {
        list = new AdList();
    }

    public AdList getList() {
        return list;
    }

    public AdListBuilder setAds(List<VastAd> ads) {
        this.list.ads = ads;
        return this;
    }
}
