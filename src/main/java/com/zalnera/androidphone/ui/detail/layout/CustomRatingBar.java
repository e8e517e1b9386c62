/*
 * Adds five equal-width ImageViews tagged 1 to 5. A click reads the tag and passes it to
 * setRating, which clamps it to 0..5 and repaints every star on or off, and then the listener is
 * told. The bar starts at 0 with every star off.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Five stars in a row: a tap on a star chooses that many stars (0 is none) and tells the listener.
 */
public class CustomRatingBar extends LinearLayout implements View.OnClickListener {

    /** Told the number of stars chosen. */
    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

    static final int STARS = 5;
    private int rating;
    private OnRatingChangeListener listener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            // Tags start at 1, so the first star stands for one star; onClick reads this tag.
            star.setTag(i + 1);
            star.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally among the stars.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0);
    }

    public void setOnRatingChange(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // Clamped: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        // Stars below the rating are on: rating 3 lights children 0, 1 and 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < this.rating ? R.drawable.rating_star_on
                    : R.drawable.rating_star_off);
        }
    }

    @Override
    public void onClick(View v) {
        setRating((Integer) v.getTag());
        // Every tap reaches the listener, even one that picks the current rating again; a tap can
        // never give 0, only setRating(0) can, and that tells nobody.
        if (listener != null) {
            listener.onRatingChanged(rating);
        }
    }
}
