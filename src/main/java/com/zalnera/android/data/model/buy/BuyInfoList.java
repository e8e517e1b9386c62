/*
 * Wraps the price options in a list that starts empty; setBuyInfos replaces that list, and the
 * getter returns it as is.
 */
package com.zalnera.android.data.model.buy;

import java.util.ArrayList;

/** The prices of a live program. */
public class BuyInfoList {
    private ArrayList<BuyInfo> buyInfos = new ArrayList<BuyInfo>();


    public ArrayList<BuyInfo> getBuyInfos() {
        return buyInfos;
    }

    public void setBuyInfos(ArrayList<BuyInfo> buyInfos) {
        this.buyInfos = buyInfos;
    }
}
