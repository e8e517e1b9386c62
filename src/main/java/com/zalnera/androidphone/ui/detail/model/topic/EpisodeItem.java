/*
 * One vote option of a topic, filled from an "options" entry by VideoStatusLoader.fetch.
 */
package com.zalnera.androidphone.ui.detail.model.topic;

/**
 * One option of a vote topic with the votes it has.
 */
public class EpisodeItem {

    private String id;
    private String name;
    /**
     * Kept as text, not a number; it defaults to "0" so an option that was never set still shows a
     * count.
     */
    private String voteCount = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }
}
