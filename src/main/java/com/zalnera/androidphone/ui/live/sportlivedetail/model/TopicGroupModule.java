/*
 * Reads the match's quiz topics. topics and the inherited items are the same list object, so a
 * change through one shows through the other.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The quiz topics of the match ("t_topic"): {"topics": [...]}. */
public class TopicGroupModule extends LiveModule<TopicModule> {
    public List<TopicModule> topics;

    static TopicGroupModule read(JSONObject json) throws JSONException {
        TopicGroupModule group = new TopicGroupModule();
        group.topics = readTopics(json.optJSONArray("topics"));
        group.items = group.topics;
        return group;
    }

    /** The topics of a JSON array; an empty list for none. */
    public static List<TopicModule> readTopics(JSONArray array) throws JSONException {
        List<TopicModule> topics = new ArrayList<TopicModule>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws on a non-object element, failing the whole list, so
            // TopicModule.read is never handed null here.
            topics.add(TopicModule.read(array.getJSONObject(i)));
        }
        return topics;
    }
}
