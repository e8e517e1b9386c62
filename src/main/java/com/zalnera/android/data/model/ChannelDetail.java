/*
 * Extends ChannelInfo with what a channel's detail page uses: status, search terms, layout and pay
 * data, prices, site lists, episode lists, segments and stars. The helpers read this state:
 * isSuccessful tests status, isVirtual tests categories, layoutType picks the style and findVideo
 * scans the episode list. Several methods are aliases; for example, getVideos and getVideoList
 * return the same list.
 */
package com.zalnera.android.data.model;

import android.text.TextUtils;
import java.util.ArrayList;

/** A channel with its episodes, sites (categories) and segments, as the EPG server describes it. */
public class ChannelDetail extends ChannelInfo {
    public String status;
    public String searchId;
    public String searchKeyword;
    public String vsValue;
    public String fixupdate;
    public int categoryId;
    public int layoutType;
    public int pay;
    public boolean channelVideo;
    /** The prices of all the episodes of a paid channel: VIP, promotion and list price. */
    public double vipPrice;
    public double promotePrice;
    public double listPrice;
    /**
     * categories drives getSerials and isVirtual. rawCategories is kept separately and is only
     * returned by its getter.
     */
    public ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
    public ArrayList<CategoryInfo> rawCategories = new ArrayList<CategoryInfo>();
    /**
     * All lists start empty, so a new detail has no episodes and is not virtual.
     */
    public ArrayList<Video> videoList = new ArrayList<Video>();
    public ArrayList<Video> searchList = new ArrayList<Video>();
    public ArrayList<ChannelSegment> pcSegments = new ArrayList<ChannelSegment>();
    public ArrayList<ChannelSegment> mobileSegments = new ArrayList<ChannelSegment>();
    /** The stars of the programme, shown on its detail page. */
    public ArrayList<StarItem> stars = new ArrayList<StarItem>();

    public ChannelDetail() {
    }

    public ChannelDetail(long vid) {
        super(vid);
    }

    /** The server answered without an error status. */
    public boolean isSuccessful() {
        // A null or empty status counts as success, so only a non-empty value other than "0" marks
        // an error. For example, "0" and "" pass, while "1" fails.
        return TextUtils.isEmpty(status) || "0".equals(status);
    }

    public ArrayList<CategoryInfo> getRawCategories() {
        return rawCategories;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    public ArrayList<Video> getSearchList() {
        return searchList;
    }

    public ArrayList<ChannelSegment> getPcSegments() {
        return pcSegments;
    }

    public ArrayList<ChannelSegment> getMobileSegments() {
        return mobileSegments;
    }

    public String getFixupdate() {
        return fixupdate;
    }

    public ArrayList<Video> getVideos() {
        return videoList;
    }

    public void setVideos(ArrayList<Video> videos) {
        // A null argument becomes an empty list, so this setter never leaves the episode list
        // null.
        this.videoList = videos == null ? new ArrayList<Video>() : videos;
    }

    /** The sites this channel's episodes come from, as filtered for this platform. */
    public ArrayList<CategoryInfo> getSerials() {
        return categories;
    }

    public Video findVideo(long vid) {
        // A linear scan where the first match wins. Null entries are skipped, and a vid that is
        // not found gives null.
        for (Video v : videoList) {
            if (v != null && v.vid == vid) {
                return v;
            }
        }
        return null;
    }

    public Video getVideo(long vid) {
        return findVideo(vid);
    }

    /** A virtual channel lists episodes of other sites (categories). */
    public boolean isVirtual() {
        return categories != null && !categories.isEmpty();
    }

    public boolean isVirtualChannel() {
        return isVirtual();
    }

    public boolean isChannelVideo() {
        return channelVideo;
    }

    /** Layout 1 shows numbered episodes, layout 2 a series list. */
    public boolean isEpisodeStyle() {
        // Any other layoutType, such as 0, is neither episode style nor series style.
        return layoutType == 1;
    }

    public boolean isSeriesStyle() {
        return layoutType == 2;
    }

    /** With no episodes of its own, the channel's episodes come from a search. */
    public boolean needsSearch() {
        // Either a search id or a keyword is enough. When both are null or empty, no search is
        // needed.
        return !TextUtils.isEmpty(searchId) || !TextUtils.isEmpty(searchKeyword);
    }
}
