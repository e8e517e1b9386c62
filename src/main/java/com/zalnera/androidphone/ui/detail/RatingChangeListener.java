/*
 * Maps the rating bar's star count to a tip string from the activity's markTips array.
 */
package com.zalnera.androidphone.ui.detail;

import android.widget.TextView;

import com.zalnera.androidphone.ui.detail.layout.CustomRatingBar;

/**
 * Shows the words for the chosen number of stars under the rating bar.
 */
class RatingChangeListener implements CustomRatingBar.OnRatingChangeListener {

    final ChannelDetailActivity activity;
    final TextView tipView;

    RatingChangeListener(ChannelDetailActivity activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public void onRatingChanged(int rating) {
        // Out-of-range ratings leave the old text; e.g. with five tips, ratings 0 to 4 show tips 0
        // to 4 and rating 5 is ignored.
        if (rating >= 0 && rating < activity.markTips.length) {
            tipView.setText(activity.markTips[rating]);
        }
    }
}
