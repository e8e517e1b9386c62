/*
 * Reads a statistics table column by column into arrays sized from the JSON arrays, so a missing
 * "columns" gives an empty array, never null.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A statistics table, by columns: {"title", "columns": [{"values": [...]}]}. Value 0 of each
 * column is its header. The team statistics have three columns: the item, the host's, the
 * guest's.
 */
public class StatisticData {
    public String title;
    public Column[] columns;

    public static class Column {
        public String[] values;
    }

    static StatisticData read(JSONObject json) {
        StatisticData data = new StatisticData();
        data.title = json.optString("title");
        JSONArray array = json.optJSONArray("columns");
        data.columns = new Column[array == null ? 0 : array.length()];
        for (int i = 0; i < data.columns.length; i++) {
            JSONArray values = array.optJSONObject(i).optJSONArray("values");
            Column column = new Column();
            // A column without "values" gets an empty array. Each value is read as a string, so
            // numbers come through as text.
            column.values = new String[values == null ? 0 : values.length()];
            for (int k = 0; k < column.values.length; k++) {
                column.values[k] = values.optString(k);
            }
            data.columns[i] = column;
        }
        return data;
    }
}
