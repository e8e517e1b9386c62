/*
 * Wraps one pre-built GET to the user-growth server and turns its JSON answer into the shape each
 * screen needs. Every public method sends the request again through fetch, so one instance stands
 * for one URL. done drops answers with a nonzero errorCode for the record and log readers. pcard
 * keeps such answers in its result, and reSign and signInAct return them as they came.
 */
package com.zalnera.android.data.user;

import android.content.Context;

import com.zalnera.android.data.model.growth.CreditPointRecord;
import com.zalnera.android.data.model.growth.DailyCardRecord;
import com.zalnera.android.data.model.point.exchange.result.PcardResult;
import com.zalnera.android.data.qos.JsonRequest;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A GET to the user-growth server (daily sign-in cards, make-up sign-ins, points, exchanges, tips) at a URL whose
 * query the caller built and signed. Every answer is a JSON object with "errorCode" (0 or none: done) and "message";
 * a server error is read as the answer where the result carries the code (PcardResult, the answer itself), else it
 * gives null, as does no answer or text that is not JSON.
 */
public class UserGrowthRequest extends JsonRequest<JSONObject> {
    private final Context context;
    private final String url;

    public UserGrowthRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** The day's sign-in: {"errorCode", "message", "points" won}. */
    public PcardResult doDailyPcard() {
        return pcard();
    }

    /** An exchange of points: as doDailyPcard. */
    public PcardResult exchange() {
        return pcard();
    }

    /** A make-up sign-in (or its tip): the answer as it came, error or not. */
    public JSONObject reSign() {
        return fetch();
    }

    /** The days signed in a row: {"continueDays"}; the month's record string too where the answer has one. */
    public DailyCardRecord getContinueInfo() {
        return card();
    }

    /** The month's sign-ins: {"records": one '0' or '1' per day}. */
    public DailyCardRecord getMonthPcard() {
        return card();
    }

    /** The changes of the user's points, newest first: {"logs": [{"title", "time", "points"}]}. */
    public ArrayList<CreditPointRecord> getUserPointLog() {
        // An error answer gives null, and an answer without logs gives an empty list.
        JSONObject json = done(fetch());
        if (json == null) {
            return null;
        }
        ArrayList<CreditPointRecord> out = new ArrayList<CreditPointRecord>();
        JSONArray logs = json.optJSONArray("logs");
        // Entries that are not objects are skipped.
        for (int i = 0; logs != null && i < logs.length(); i++) {
            JSONObject log = logs.optJSONObject(i);
            if (log != null) {
                CreditPointRecord r = new CreditPointRecord();
                r.title = log.optString("title");
                r.time = log.optString("time");
                r.points = log.optInt("points");
                out.add(r);
            }
        }
        return out;
    }

    /** The sign-in tip's answer as text (JSON), or null when the server gave none. */
    public String getPcardTip() {
        JSONObject json = done(fetch());
        // The text is the parsed object written out again, not the server's raw text.
        return json == null ? null : json.toString();
    }

    /** The answer to a VIP sign-in act as text (JSON, error or not), or null when none came. */
    public String signInAct() {
        JSONObject json = fetch();
        return json == null ? null : json.toString();
    }

    private PcardResult pcard() {
        JSONObject json = fetch();
        if (json == null) {
            return null;
        }
        PcardResult r = new PcardResult();
        // A missing errorCode counts as "0", which means success; the code stays text, so callers
        // compare it as a string.
        r.errorCode = json.optString("errorCode", "0");
        r.message = json.optString("message");
        // points is 0 when absent, as on an error answer.
        r.points = json.optInt("points");
        return r;
    }

    private DailyCardRecord card() {
        JSONObject json = done(fetch());
        if (json == null) {
            return null;
        }
        DailyCardRecord r = new DailyCardRecord();
        // records stays null when the key is absent, so callers can tell a missing month record
        // from an empty string.
        r.setRecords(json.has("records") ? json.optString("records") : null);
        // continueDays is 0 when absent.
        r.continueDays = json.optInt("continueDays");
        return r;
    }

    /** The answer when it is not a server error, else null. */
    private static JSONObject done(JSONObject json) {
        // A missing errorCode counts as 0, so such answers are kept, while {"errorCode":3} gives
        // null.
        return json == null || json.optInt("errorCode", 0) != 0 ? null : json;
    }

    private JSONObject fetch() {
        try {
            // An IOException gives null, the same as no answer.
            return parseAnswer(HttpUtils.httpGet(context, url, null, 0, false, null, false, null));
        } catch (IOException e) {
            LogUtils.error("user growth request failed: " + e);
            return null;
        }
    }

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected JSONObject parse(JSONObject json) {
        // The parsed object is returned whole, and each method picks its own fields.
        return json;
    }
}
