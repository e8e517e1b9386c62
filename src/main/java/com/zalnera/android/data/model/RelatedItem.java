/*
 * Extends a recommended video with the fields the guess-you-like views show, and joins the list's
 * visibility tracking as a ListItem. Its getters and setters are plain; only getVid converts,
 * parsing the inherited string vid.
 */
package com.zalnera.android.data.model;

import android.view.View;

import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.listvisibilityutils.items.ListItem;
import java.util.ArrayList;

/** A video of the recommendations, with the data the guess-you-like views show. */
public class RelatedItem extends RecommendItem implements ListItem {
    private long channelId;
    private String coverPath;
    private String imagePath;
    private String episodeNum;
    private String typeName;
    private String tips;
    private String recommendType;
    private String score;
    private String itemId;
    /**
     * This int hides RecommendItem's String duration: getDuration and setDuration here reach only
     * the int, and a field access through a RecommendItem reference still reads the string.
     */
    private int duration;
    private int episodeUnit;
    private int type;
    private long playCount;
    /**
     * Both type lists start empty, and their setters accept any list, null included.
     */
    private ArrayList<ChannelType> channelTypes = new ArrayList<ChannelType>();
    private ArrayList<RelatedType> types = new ArrayList<RelatedType>();


    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEpisodeUnit() {
        return episodeUnit;
    }

    public void setEpisodeUnit(int episodeUnit) {
        this.episodeUnit = episodeUnit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public ArrayList<ChannelType> getChannelTypes() {
        return channelTypes;
    }

    public void setChannelTypes(ArrayList<ChannelType> channelTypes) {
        this.channelTypes = channelTypes;
    }

    public ArrayList<RelatedType> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<RelatedType> types) {
        this.types = types;
    }

    /**
     * Parses the inherited string vid on each call; for null or non-numeric text the result is
     * whatever ParseUtil.parseLong returns.
     */
    public long getVid() {
        return ParseUtil.parseLong(vid);
    }

    /** The row's play is started and stopped by the list's adapter; the item keeps no view state. */
    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
    }

    /**
     * Nothing to undo, since setActive keeps nothing.
     */
    @Override
    public void deactivate(View currentView, int position) {
    }
}
