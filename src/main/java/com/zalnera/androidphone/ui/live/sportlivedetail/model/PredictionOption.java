/*
 * Reads one prediction choice. All three values stay strings, so the odds are kept as the server
 * formats them, and missing keys give empty strings rather than null.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

/** A prediction offered on the match: {"title", "odds", "link"} (link: the page to predict on). */
public class PredictionOption {
    public String title;
    public String odds;
    public String link;

    static PredictionOption read(JSONObject json) {
        PredictionOption option = new PredictionOption();
        option.title = json.optString("title");
        option.odds = json.optString("odds");
        option.link = json.optString("link");
        return option;
    }
}
