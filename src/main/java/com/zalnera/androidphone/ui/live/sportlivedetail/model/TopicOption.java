/*
 * Reads one answer of a quiz topic. Missing keys give 0, empty strings or false, so an undecided
 * topic reads with every correct flag false.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

/** An answer of a quiz topic: {"id", "name", "imageUrl", "votes", "correct"}. */
public class TopicOption {
    public long id;
    public String name;
    public String imageUrl;
    public int votes;
    /** Set once the match has decided the topic: this answer was right. */
    public boolean correct;

    static TopicOption read(JSONObject json) {
        TopicOption option = new TopicOption();
        option.id = json.optLong("id");
        option.name = json.optString("name");
        option.imageUrl = json.optString("imageUrl");
        // The count shown for this answer, also summed into TopicModule.totalVotes.
        option.votes = json.optInt("votes");
        option.correct = json.optBoolean("correct");
        return option;
    }
}
