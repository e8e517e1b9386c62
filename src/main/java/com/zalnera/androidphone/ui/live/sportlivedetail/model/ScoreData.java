/*
 * Reads both sides' scores from one item of the score push; a missing or non-numeric value gives
 * 0.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

/** A score as the score push sends it: {"homeScore", "guestScore"}. */
public class ScoreData {
    public int homeScore;
    public int guestScore;

    static ScoreData read(JSONObject json) {
        ScoreData data = new ScoreData();
        data.homeScore = json.optInt("homeScore");
        data.guestScore = json.optInt("guestScore");
        return data;
    }
}
