/*
 * Carries a titled group of channels and a link for more, as template data; the channel list
 * starts empty, so callers can iterate it at once.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** A module of channels on the VIP page. */
public class ChannelModule extends TemplateData {
    public ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    public String title;
    public String moreLink;


    public String getTitle() {
        return title;
    }

    public String getMoreLink() {
        return moreLink;
    }
}
