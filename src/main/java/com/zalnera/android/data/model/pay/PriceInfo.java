/*
 * Extends BuyInfo with the VIP, promotional and list prices plus the video id, as plain settable
 * values. The base price and discount live in BuyInfo, so a caller choosing which price to show
 * reads both classes.
 */
package com.zalnera.android.data.model.pay;

import com.zalnera.android.data.model.buy.BuyInfo;

/** The price of a paid video or of all its episodes: a BuyInfo (id, title, price, discount) with its other prices. */
public class PriceInfo extends BuyInfo {
    private double vipPrice;
    private double promotePrice;
    private double listPrice;
    /**
     * The video id this price belongs to; 0 until set.
     */
    private long vid;


    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getPromotePrice() {
        return promotePrice;
    }

    public void setPromotePrice(double promotePrice) {
        this.promotePrice = promotePrice;
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }
}
