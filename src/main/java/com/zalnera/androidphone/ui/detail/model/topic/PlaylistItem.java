/*
 * A video topic as parsed by VideoStatusLoader.fetch. The type text selects which fields matter:
 * options for a vote, and userName, avatarUrl and content for a recommendation.
 */
package com.zalnera.androidphone.ui.detail.model.topic;

import java.util.ArrayList;

/**
 * A topic of a video: type "2" is a vote with its options, type "1" a user's recommendation
 * (avatar, name and text).
 */
public class PlaylistItem {

    private String id;
    /**
     * Compared as text ("1", "2"), not as a number.
     */
    private String type;
    private String content;
    private String userName;
    private String avatarUrl;
    /**
     * Starts empty, and getOptions returns this same list; the loader adds options to it directly,
     * so callers of getOptions share and can change it.
     */
    private ArrayList<EpisodeItem> options = new ArrayList<EpisodeItem>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public ArrayList<EpisodeItem> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<EpisodeItem> options) {
        this.options = options;
    }
}
