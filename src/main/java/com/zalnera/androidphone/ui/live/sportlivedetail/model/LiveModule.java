/*
 * Turns one module object of a competition page into a typed LiveModule. parse switches on the
 * template string and either hands the JSON to a subclass reader or fills a generic LiveModule
 * whose items hold that template's element type. It then stamps the shared header fields onto
 * whatever it built, because the subclass readers fill only their own keys. An unknown template
 * still yields a bare LiveModule carrying template, title and style.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of a competition page, named by its template ("t_mask", "t_battle_info", "t_titbit",
 * "t_topic", "t_ranking", "t_team_statistic", "t_player_statistic", "t_prediction", and the score
 * push "t_live_competition_schedule_score_1"). {@link #parse} reads the JSON the sports server and
 * the push channel send: {"template", "title", "style", ... the module's own keys}.
 */
public class LiveModule<T> {
    public String template;
    public String title;
    /** How the module lays out its data (the ranking's columns, for one). */
    public int style;
    /**
     * The element type follows the template: ScoreData, RankingGroup, StatisticData,
     * PredictionOption, TitbitItem or TopicModule. It stays null for templates without a list,
     * such as t_mask and t_battle_info.
     */
    public List<T> items;

    /** The module the JSON names, or null when it has no template. */
    public static LiveModule parse(JSONObject json) throws JSONException {
        String template = json.optString("template", "");
        // A missing "template" reads as "" here, so a missing and an empty template both return
        // null.
        if (template.length() == 0) {
            return null;
        }
        LiveModule module;
        if ("t_mask".equals(template)) {
            module = CountdownModule.read(json);
        } else if ("t_battle_info".equals(template)) {
            module = ScoreInfo.read(json);
        } else if ("t_titbit".equals(template)) {
            module = TitbitModule.read(json);
        } else if ("t_topic".equals(template)) {
            module = TopicGroupModule.read(json);
        } else if ("t_live_competition_schedule_score_1".equals(template)) {
            LiveModule<ScoreData> score = new LiveModule<ScoreData>();
            score.items = new ArrayList<ScoreData>();
            JSONArray array = json.optJSONArray("items");
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole parse; an absent array just leaves items empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                score.items.add(ScoreData.read(array.getJSONObject(i)));
            }
            module = score;
        } else if ("t_ranking".equals(template)) {
            LiveModule<RankingGroup> ranking = new LiveModule<RankingGroup>();
            ranking.items = new ArrayList<RankingGroup>();
            JSONArray array = json.optJSONArray("groups");
            for (int i = 0; array != null && i < array.length(); i++) {
                ranking.items.add(RankingGroup.read(array.getJSONObject(i)));
            }
            module = ranking;
        } else if ("t_team_statistic".equals(template) || "t_player_statistic".equals(template)) {
            LiveModule<StatisticData> statistic = new LiveModule<StatisticData>();
            statistic.items = new ArrayList<StatisticData>();
            JSONArray array = json.optJSONArray("tables");
            for (int i = 0; array != null && i < array.length(); i++) {
                statistic.items.add(StatisticData.read(array.getJSONObject(i)));
            }
            module = statistic;
        } else if ("t_prediction".equals(template)) {
            LiveModule<PredictionOption> prediction = new LiveModule<PredictionOption>();
            prediction.items = new ArrayList<PredictionOption>();
            JSONArray array = json.optJSONArray("options");
            for (int i = 0; array != null && i < array.length(); i++) {
                prediction.items.add(PredictionOption.read(array.getJSONObject(i)));
            }
            module = prediction;
        } else {
            module = new LiveModule();
        }
        module.template = template;
        // The module's current title is the fallback, so a title set by a subclass reader would
        // survive a JSON without "title"; none of the readers shown set one, so the fallback is
        // null.
        module.title = json.optString("title", module.title);
        // A missing or non-numeric "style" gives 0.
        module.style = json.optInt("style");
        return module;
    }
}
