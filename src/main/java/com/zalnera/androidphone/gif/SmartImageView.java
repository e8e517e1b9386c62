/*
 * Image view that adds an optional fade-in to the async loader's URL loading.
 */
package com.zalnera.androidphone.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * An AsyncImageView that can fade its image in.
 */
public class SmartImageView extends AsyncImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at url (defaultRes while loading and on failure; -1 or 0 for none) and fades
     * the view in over durationMs.
     */
    public void setFadeInImageUrl(String url, int durationMs, int defaultRes) {
        // Negative defaults become 0, so -1 and 0 both pass 0 on to setImageUrl.
        setImageUrl(url, Math.max(defaultRes, 0));
        // The fade runs on the whole view from the moment of the call, not when the image arrives;
        // a duration of 0 or less skips it.
        if (durationMs > 0) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(durationMs);
            startAnimation(fadeIn);
        }
    }
}
