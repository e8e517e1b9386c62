/*
 * Names the CMS live list to request by its navigation id, with an optional section code that
 * narrows the request.
 */
package com.zalnera.android.data.model;

/** Which CMS live list to fetch: the navigation id and optionally a section. */
public class CmsLiveParams {
    public String navId;
    public String sectionCode;

    /**
     * Leaves sectionCode null, so only the navigation id selects the list.
     */
    public CmsLiveParams(String navId) {
        this.navId = navId;
    }

    public CmsLiveParams(String navId, String sectionCode) {
        this.navId = navId;
        this.sectionCode = sectionCode;
    }
}
