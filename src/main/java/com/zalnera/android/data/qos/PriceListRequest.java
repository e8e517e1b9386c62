/*
 * Fetches the price groups of a price code from the pay server and builds a PriceList of groups
 * and their items. execute passes the caller's Bundle as the query. parse requires resultCode and
 * then walks the nested groups and items with two anonymous Readers, a new inner one for each
 * group.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.PriceList;
import com.zalnera.android.data.model.VipPriceGroup;
import com.zalnera.android.data.model.VipPriceItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prices of a price code: GET http://pay.video.example/price/list?pricecode=..; answer {"resultCode" ("0": found),
 * "message", "groups":[{title, items:[{id, title, amount, cycle}]}]}.
 */
public class PriceListRequest extends JsonRequest<PriceList> {
    public static final String URL = "http://pay.video.example/price/list";
    private final Bundle params;

    public PriceListRequest(Bundle params) {
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected PriceList parse(JSONObject json) throws JSONException {
        PriceList prices = new PriceList();
        // getString throws when resultCode is missing, so an answer without it yields no PriceList
        // at all.
        prices.resultCode = json.getString("resultCode");
        prices.message = json.optString("message");
        prices.groups = list(json.optJSONArray("groups"), new Reader<VipPriceGroup>() {
            @Override
            public VipPriceGroup read(JSONObject g) throws JSONException {
                VipPriceGroup group = new VipPriceGroup();
                group.title = g.optString("title");
                // Each group's "items" array is read on its own, so the items of one group never
                // mix with another's.
                group.items = list(g.optJSONArray("items"), new Reader<VipPriceItem>() {
                    @Override
                    public VipPriceItem read(JSONObject j) {
                        VipPriceItem item = new VipPriceItem();
                        item.id = j.optString("id");
                        item.title = j.optString("title");
                        item.amount = j.optString("amount");
                        // A missing cycle becomes Integer.MAX_VALUE rather than 0, so an absent
                        // cycle can be told apart from a cycle of 0.
                        item.cycle = j.optInt("cycle", Integer.MAX_VALUE);
                        return item;
                    }
                });
                return group;
            }
        });
        return prices;
    }
}
