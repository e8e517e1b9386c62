/*
 * Reads a tag's width and height ratios, label flag and delay from one JSON object.
 */
package cn.com.zalrivik.venvy.data.tag;

import org.json.JSONObject;

/** Size of an image tag as parts of the video's size, its label flag and its lead time in ms. */
public class IvaLayout {
    private double widthRatio;
    private double heightRatio;
    private String labelFlag;
    private double delay;

    /** Null for a null object. */
    public static IvaLayout fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        IvaLayout l = new IvaLayout();
        // optDouble gives 0 for an absent or non-numeric value, so 0 here also stands for "not
        // given".
        l.widthRatio = o.optDouble("widthRatio", 0);
        l.heightRatio = o.optDouble("heightRatio", 0);
        // isNull is true both for a missing key and for JSON null, so both become Java null
        // instead of the text "null" that optString would return for JSON null.
        l.labelFlag = o.isNull("labelFlag") ? null : o.optString("labelFlag", null);
        l.delay = o.optDouble("delay", 0);
        return l;
    }

    public double getWidthRatio() {
        return widthRatio;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public String getLabelFlag() {
        return labelFlag;
    }

    public double getDelay() {
        return delay;
    }
}
