package com.zalnera.android.data.model.pay;

/** The price of one paid episode. */
public class VideoPriceInfo {
    private long vid;
    private double price;


    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
