/*
 * Request bundle whose values are all strings, including the paging ones.
 */
package com.zalnera.android.data.model.section;

/** Which section list to fetch: the section, platform, channel and paging. */
public class SectionParams {
    public String sectionId;
    public String platform;
    public String channelId;
    public String start;
    public String count;
    public String type;

    public SectionParams(String sectionId, String platform, String channelId) {
        // The short form delegates with null for start, count and type, so those stay unset.
        this(sectionId, platform, channelId, null, null, null);
    }

    /**
     * All six values are stored as given; nothing is trimmed or checked.
     */
    public SectionParams(String sectionId, String platform, String channelId, String start, String count,
                         String type) {
        this.sectionId = sectionId;
        this.platform = platform;
        this.channelId = channelId;
        this.start = start;
        this.count = count;
        this.type = type;
    }
}
