/*
 * A plain data holder with public fields, filled in one pass by read from a JSON object. Scalars
 * use the opt getters, so missing keys take defaults, while liveList and commentators are always
 * non-null lists, possibly empty. ended is derived from status, and playable defaults to true when
 * absent. The nested host, guest, battleTopic and titbit objects go to their own read methods even
 * when the key is missing.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One competition (match) as the sports server describes it: {"id", "name", "title",
 * "channelTitle", "channelId", "cover", "startTime", "endTime", "status" (0 before, 1 playing, 2
 * ended), "playable", "payType" (1: paid, watched on payUrl), "payUrl", "voteEnabled", "host",
 * "guest", "hostScore", "guestScore", "lives" (its live streams), "commentators", "battleTopic",
 * "titbit"}.
 */
public class CompetitionData {
    public long id;
    public String name;
    public String title;
    public String channelTitle;
    public long channelId;
    public String cover;
    public String startTime;
    public String endTime;
    public int status;
    /**
     * Derived, not read: true only when status is 2.
     */
    public boolean ended;
    public boolean playable;
    public int payType;
    public String payUrl;
    public boolean voteEnabled;
    public TeamInfo host;
    public TeamInfo guest;
    public int hostScore;
    public int guestScore;
    public List<Episode> liveList;
    public List<Commentator> commentators;
    public TopicModule battleTopic;
    public TitbitModule titbit;
    /** Set once a score push has arrived for the match. */
    public boolean scoreUpdated;

    /**
     * getJSONObject throws when an entry of lives or commentators is not an object, and that makes
     * read throw.
     */
    public static CompetitionData read(JSONObject json) throws JSONException {
        CompetitionData data = new CompetitionData();
        data.id = json.optLong("id");
        data.name = json.optString("name");
        data.title = json.optString("title");
        data.channelTitle = json.optString("channelTitle");
        data.channelId = json.optLong("channelId");
        data.cover = json.optString("cover");
        data.startTime = json.optString("startTime");
        data.endTime = json.optString("endTime");
        data.status = json.optInt("status");
        data.ended = data.status == 2;
        // An absent key counts as playable.
        data.playable = json.optBoolean("playable", true);
        data.payType = json.optInt("payType");
        data.payUrl = json.optString("payUrl");
        data.voteEnabled = json.optBoolean("voteEnabled");
        // optJSONObject gives null when the key is missing, so TeamInfo.read receives null in that
        // case.
        data.host = TeamInfo.read(json.optJSONObject("host"));
        data.guest = TeamInfo.read(json.optJSONObject("guest"));
        data.hostScore = json.optInt("hostScore");
        data.guestScore = json.optInt("guestScore");
        data.liveList = new ArrayList<Episode>();
        JSONArray lives = json.optJSONArray("lives");
        // The null check in the loop condition makes a missing array produce an empty list.
        for (int i = 0; lives != null && i < lives.length(); i++) {
            data.liveList.add(Episode.read(lives.getJSONObject(i)));
        }
        data.commentators = new ArrayList<Commentator>();
        JSONArray commentators = json.optJSONArray("commentators");
        for (int i = 0; commentators != null && i < commentators.length(); i++) {
            data.commentators.add(Commentator.read(commentators.getJSONObject(i)));
        }
        data.battleTopic = TopicModule.read(json.optJSONObject("battleTopic"));
        data.titbit = TitbitModule.read(json.optJSONObject("titbit"));
        return data;
    }
}
