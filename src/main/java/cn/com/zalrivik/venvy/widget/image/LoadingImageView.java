/*
 * Makes a GradientDrawable frame once and sets it as background, with padding and outline
 * clipping, so the picture sits inside the border.
 */
package cn.com.zalrivik.venvy.widget.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * A picture slot that shows as a rounded grey frame while its picture loads.
 */
public class LoadingImageView extends ImageView {
    private GradientDrawable frame;

    public LoadingImageView(Context context) {
        super(context);
    }

    /** Makes the rounded frame (4 dp corners, 1 px light border). */
    public void prepareStyle() {
        float density = getResources().getDisplayMetrics().density;
        frame = new GradientDrawable();
        frame.setColor(Color.parseColor("#333333"));
        // Corners scale with density, e.g. 8 px at density 2; the 1 px border does not scale.
        frame.setCornerRadius(4 * density);
        frame.setStroke(1, Color.parseColor("#88FFFFFF"));
    }

    /** Puts the frame behind the picture, with the picture inset by the border. */
    public void applyStyle() {
        // prepareStyle may be called ahead; otherwise the frame is built here on first use and
        // reused after that.
        if (frame == null) {
            prepareStyle();
        }
        setBackground(frame);
        // The 1 px padding matches the stroke width, so the picture does not cover the border.
        setPadding(1, 1, 1, 1);
        setClipToOutline(true);
    }
}
