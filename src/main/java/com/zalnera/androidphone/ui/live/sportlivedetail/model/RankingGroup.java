/*
 * Reads one ranking stage and, through RankingTable.read and RankingRow.read, all of its tables
 * and rows in JSON order; type tells how those rows are to be read.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A stage of the ranking: {"name", "type", "tables"}; type 1 holds standings tables, any other
 * type tables of matches.
 */
public class RankingGroup {
    public String name;
    public int type;
    public List<RankingTable> tables;

    static RankingGroup read(JSONObject json) {
        RankingGroup group = new RankingGroup();
        group.name = json.optString("name");
        group.type = json.optInt("type");
        JSONArray array = json.optJSONArray("tables");
        // Without a "tables" array, tables stays null rather than an empty list, so callers must
        // check for null.
        if (array != null) {
            group.tables = new ArrayList<RankingTable>();
            for (int i = 0; i < array.length(); i++) {
                group.tables.add(RankingTable.read(array.optJSONObject(i)));
            }
        }
        return group;
    }
}
