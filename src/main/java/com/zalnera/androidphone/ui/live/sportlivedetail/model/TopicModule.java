/*
 * Reads one quiz topic and its answers in JSON order, totalling the votes as it reads.
 * ScoreInfo.setTopic takes the first two answers' votes as the sides' support.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz topic of the match: {"id", "title", "options": [...]}. totalVotes is the sum of the
 * options' votes.
 */
public class TopicModule {
    public long id;
    public String title;
    public List<TopicOption> options;
    public int totalVotes;

    public static TopicModule read(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TopicModule topic = new TopicModule();
        topic.id = json.optLong("id");
        topic.title = json.optString("title");
        topic.options = new ArrayList<TopicOption>();
        JSONArray array = json.optJSONArray("options");
        for (int i = 0; array != null && i < array.length(); i++) {
            TopicOption option = TopicOption.read(array.getJSONObject(i));
            topic.options.add(option);
            // totalVotes is computed only here, so a later change to an option's votes does not
            // update it. For example, answers with 30 and 70 votes give 100.
            topic.totalVotes += option.votes;
        }
        return topic;
    }
}
