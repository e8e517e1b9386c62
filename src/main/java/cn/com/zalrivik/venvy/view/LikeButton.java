/*
 * An ImageView that remembers which tint it applied, if any, so callers can tell an on icon from
 * an off one through getTint.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * An icon button of the cards (like, dots, masks): a plain icon, or one tinted with a colour to
 * show it is on.
 */
public class LikeButton extends ImageView {
    private String tint;

    public LikeButton(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The icon as drawn, without tint. */
    public void setIcon(int resId) {
        tint = null;
        // The filter is cleared as well, since it would otherwise stay on the new image.
        clearColorFilter();
        setImageResource(resId);
    }

    /** The icon tinted with the colour ("#RRGGBB"). */
    public void setTintedIcon(int resId, String color) {
        setImageResource(resId);
        tint = color;
        // SRC_IN paints the colour over the icon's opaque pixels and keeps its shape. An
        // unparsable colour throws IllegalArgumentException after the image and tint are already
        // set.
        setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    /** The tint in force, or null for a plain icon. */
    public String getTint() {
        return tint;
    }
}
