/*
 * Reads the countdown cover's flag, remaining time and optional support battle from one module
 * object; LiveModule.parse calls read for "t_mask" and then sets template, title and style itself.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cover layer before the match ("t_mask"): whether it counts down to the start, how long is
 * left (ms), and the support battle. {"showCountdown", "countdownMillis", "score"}.
 */
public class CountdownModule extends LiveModule {
    public boolean showCountdown;
    public long countdownMillis;
    public ScoreInfo score;

    static CountdownModule read(JSONObject json) throws JSONException {
        CountdownModule module = new CountdownModule();
        module.showCountdown = json.optBoolean("showCountdown");
        module.countdownMillis = json.optLong("countdownMillis");
        JSONObject score = json.optJSONObject("score");
        // A missing or non-object "score" leaves score null rather than an empty ScoreInfo.
        module.score = score == null ? null : ScoreInfo.read(score);
        return module;
    }
}
