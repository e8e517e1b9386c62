/*
 * Per-episode price record, matched to a video by vid. CommentInfo holds these singly and as a
 * list for live programmes.
 */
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

    /** How many seconds of a paid video play before the pay tip; 0 when none is free. */
    private int previewTime;

    public int getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(int previewTime) {
        // No range check is made, so a negative value is stored as given.
        this.previewTime = previewTime;
    }
}
