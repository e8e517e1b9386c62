/*
 * Holds the match report's scores and the two support counts, all read from the "t_battle_info"
 * object. setTopic replaces the support with the votes of the topic's first two options, host
 * first and guest second, whenever the topic has at least two options.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The match report ("t_battle_info"): the score (with extra time's), and the fans' support for
 * each side, which is the vote of the battle topic. {"homeScore", "guestScore", "homeExtraScore",
 * "guestExtraScore", "homeSupport", "guestSupport", "topic"}.
 */
public class ScoreInfo extends LiveModule {
    public int homeScore;
    public int guestScore;
    public int homeExtraScore;
    public int guestExtraScore;
    private int homeSupport;
    private int guestSupport;
    private TopicModule topic;

    static ScoreInfo read(JSONObject json) throws JSONException {
        ScoreInfo info = new ScoreInfo();
        info.homeScore = json.optInt("homeScore");
        info.guestScore = json.optInt("guestScore");
        info.homeExtraScore = json.optInt("homeExtraScore");
        info.guestExtraScore = json.optInt("guestExtraScore");
        info.homeSupport = json.optInt("homeSupport");
        info.guestSupport = json.optInt("guestSupport");
        // TopicModule.read returns null for a missing "topic". The read also bypasses setTopic, so
        // the support stays as the JSON gave it.
        info.topic = TopicModule.read(json.optJSONObject("topic"));
        return info;
    }

    public int getHomeSupport() {
        return homeSupport;
    }

    public void setHomeSupport(int homeSupport) {
        this.homeSupport = homeSupport;
    }

    public int getGuestSupport() {
        return guestSupport;
    }

    public void setGuestSupport(int guestSupport) {
        this.guestSupport = guestSupport;
    }

    public TopicModule getTopic() {
        return topic;
    }

    /** The battle topic as the topic list has it now; its first two options' votes are the support. */
    public void setTopic(TopicModule topic) {
        this.topic = topic;
        // With fewer than two options the old counts stay. For example, options with 120 and 80
        // votes set home to 120 and guest to 80.
        if (topic != null && topic.options != null && topic.options.size() > 1) {
            homeSupport = topic.options.get(0).votes;
            guestSupport = topic.options.get(1).votes;
        }
    }
}
