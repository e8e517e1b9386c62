/*
 * Reads the clip list into the inherited items; read never sets currentItem, which starts null.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The clips of the match ("t_titbit"): {"items": [...]}; currentItem is the one playing. */
public class TitbitModule extends LiveModule<TitbitItem> {
    public TitbitItem currentItem;

    public static TitbitModule read(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TitbitModule module = new TitbitModule();
        // Set here as well, so the module carries its template even when read is called outside
        // LiveModule.parse.
        module.template = "t_titbit";
        module.items = new ArrayList<TitbitItem>();
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            // A non-object element throws JSONException and fails the whole read.
            module.items.add(TitbitItem.read(array.getJSONObject(i)));
        }
        return module;
    }
}
