/*
 * Holds the one competition and the map of modules, keyed by template, that the page works from.
 * load fills both from the server, getStatus maps the competition's numeric status to a
 * LiveStatus, and mergeModule lets pushed modules overwrite loaded ones. Every method is
 * synchronized on the manager, so a load on a worker thread and merges from push callbacks never
 * interleave.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.data;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads a competition from the sports server and keeps it with its modules:
 * GET {@link #URL}?id=.. answers {"competition": {...}, "modules": [{"template", ...}, ...]}
 * (see {@link CompetitionData} and {@link LiveModule}). Pushed modules replace the ones kept under
 * the same template.
 */
public class CompetitionDataManager {

    public static final String URL = "http://sports.live.example/competition";

    private CompetitionData competition;
    /**
     * LinkedHashMap keeps the server's module order. A later module with a template already seen
     * replaces the earlier value but keeps its first position.
     */
    private final Map<String, LiveModule> modules = new LinkedHashMap<String, LiveModule>();

    /**
     * Fetches the competition; returns its modules keyed by template (in the server's order), or
     * null when the request or the answer failed. Runs on a worker thread.
     */
    public synchronized Map<String, LiveModule> load(long competitionId) {
        try {
            BaseLocalModel model = HttpUtils.httpGet(URL, "id=" + competitionId, 10000);
            if (model == null || model.getData() == null) {
                return null;
            }
            JSONObject json = new JSONObject(model.getData());
            JSONObject competitionJson = json.optJSONObject("competition");
            // Without a competition object, the previous competition and modules stay as they
            // were.
            if (competitionJson == null) {
                return null;
            }
            competition = CompetitionData.read(competitionJson);
            modules.clear();
            JSONArray array = json.optJSONArray("modules");
            for (int i = 0; array != null && i < array.length(); i++) {
                LiveModule module = LiveModule.parse(array.getJSONObject(i));
                if (module != null) {
                    modules.put(module.template, module);
                }
            }
            // When the list has no clips module, the competition's own titbit fills that slot and
            // is placed last in the order.
            if (competition.titbit != null && !modules.containsKey("t_titbit")) {
                modules.put("t_titbit", competition.titbit);
            }
            // Callers get a copy, so later merges into the kept map do not change a map the page
            // already holds.
            return new LinkedHashMap<String, LiveModule>(modules);
        } catch (Exception e) {
            LogUtils.error("competition " + competitionId + ": " + e);
            return null;
        }
    }

    public synchronized CompetitionData getCompetition() {
        return competition;
    }

    /** Before, during or after the match, as the last load found it; null before a load. */
    public synchronized LiveStatus getStatus() {
        if (competition == null) {
            return null;
        }
        // Status 1 means on air and 2 means over; any other value reads as not started.
        switch (competition.status) {
        case 1:
            return LiveStatus.STATUS_PLAYING;
        case 2:
            return LiveStatus.STATUS_AFTER;
        default:
            return LiveStatus.STATUS_BEFORE;
        }
    }

    /**
     * Keeps a pushed module in place of the one with its template; returns it when the page shows
     * such a module (it was loaded with the page), else null.
     */
    public synchronized LiveModule mergeModule(LiveModule module) {
        // Only templates that came with the last load are accepted, so a push cannot add a module
        // the page never listed.
        if (module == null || module.template == null || !modules.containsKey(module.template)) {
            return null;
        }
        modules.put(module.template, module);
        // Keeps the competition's titbit field in step with the clips module that was just
        // replaced.
        if ("t_titbit".equals(module.template) && competition != null) {
            competition.titbit = (com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitModule) module;
        }
        return module;
    }
}
