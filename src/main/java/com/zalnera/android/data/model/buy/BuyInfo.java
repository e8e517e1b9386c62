/*
 * Holds one price option of a live program as bean properties with plain getters and setters: id
 * and title, the full and discounted prices as doubles, and buyEndTime and serverTime as longs.
 * Nothing here compares the two times or checks the prices. Being Serializable, the whole object
 * can be written out with Java serialization.
 */
package com.zalnera.android.data.model.buy;

/** A price of a live program: what it is, its prices and until when a purchase holds. */
public class BuyInfo implements java.io.Serializable {
    private String id;
    private String title;
    private double price;
    private double discountPrice;
    private long buyEndTime;
    private long serverTime;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public long getBuyEndTime() {
        return buyEndTime;
    }

    public void setBuyEndTime(long buyEndTime) {
        this.buyEndTime = buyEndTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
