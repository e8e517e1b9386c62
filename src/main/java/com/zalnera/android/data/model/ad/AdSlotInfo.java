/*
 * Holds a slot's ad id and the template units of its links, in a list that starts empty. It also
 * holds the loaded ad, both as an AdBundle and as an untyped nativeAd; both are null until set.
 */
package com.zalnera.android.data.model.ad;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.data.model.TemplateData;
import java.util.ArrayList;

/** A native ad slot inside a template: the ad id, its links and the loaded ad. */
public class AdSlotInfo extends TemplateData {
    public String adId;
    public ArrayList<TemplateData> adLinks = new ArrayList<TemplateData>();
    public AdBundle adBundle;
    public Object nativeAd;
}
