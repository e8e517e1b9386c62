/*
 * Reads both kinds of row with one reader that reads every key each time. The other kind's text
 * fields come out as empty strings, and guestTeam is null on a row without "guestTeam".
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

/**
 * A row of a ranking table. A standings row: {"rank", "team", "wins", "draws", "losses", "score"
 * (points), "winRate"}; a match row: {"date", "team" (host), "guestTeam", "score", "guestScore"}.
 */
public class RankingRow {
    /**
     * Counts, points and rates are kept as the strings the server sends, so no number formatting
     * happens here.
     */
    public String rank;
    public TeamInfo team;
    public TeamInfo guestTeam;
    public String wins;
    public String draws;
    public String losses;
    public String score;
    public String guestScore;
    public String winRate;
    public String date;

    static RankingRow read(JSONObject json) {
        RankingRow row = new RankingRow();
        row.rank = json.optString("rank");
        // TeamInfo.read returns null for a missing or non-object team.
        row.team = TeamInfo.read(json.optJSONObject("team"));
        row.guestTeam = TeamInfo.read(json.optJSONObject("guestTeam"));
        row.wins = json.optString("wins");
        row.draws = json.optString("draws");
        row.losses = json.optString("losses");
        row.score = json.optString("score");
        row.guestScore = json.optString("guestScore");
        row.winRate = json.optString("winRate");
        row.date = json.optString("date");
        return row;
    }
}
