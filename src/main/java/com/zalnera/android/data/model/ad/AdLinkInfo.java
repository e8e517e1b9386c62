/*
 * Extends an app link with a link url, a logo, a package name, and a flag marking the link as an
 * ad slot.
 */
package com.zalnera.android.data.model.ad;

import com.zalnera.android.data.model.template.AppLinkInfo;

/** One link of a native ad slot. */
public class AdLinkInfo extends AppLinkInfo {
    public String linkUrl;
    public String logo;
    public String packageName;
    public boolean isAdSlot;
}
