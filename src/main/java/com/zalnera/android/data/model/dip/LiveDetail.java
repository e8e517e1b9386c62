/*
 * Holds a channel id and its sections, in a list that starts empty.
 */
package com.zalnera.android.data.model.dip;

import com.zalnera.android.data.model.section.SectionItem;
import java.util.ArrayList;

/** The paid live sections of a channel. */
public class LiveDetail {
    public String channelId;
    public ArrayList<SectionItem> sections = new ArrayList<SectionItem>();
}
