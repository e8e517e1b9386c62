/*
 * Reads one named table and its rows through RankingRow.read, keeping the rows in JSON order.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One table of a ranking group (a group's standings, or a tie's matches): {"name", "rows"}. */
public class RankingTable {
    public String name;
    public List<RankingRow> rows;

    static RankingTable read(JSONObject json) {
        RankingTable table = new RankingTable();
        table.name = json.optString("name");
        JSONArray array = json.optJSONArray("rows");
        // rows stays null, not empty, when the JSON has no "rows" array; an empty array gives an
        // empty list.
        if (array != null) {
            table.rows = new ArrayList<RankingRow>();
            for (int i = 0; i < array.length(); i++) {
                table.rows.add(RankingRow.read(array.optJSONObject(i)));
            }
        }
        return table;
    }
}
