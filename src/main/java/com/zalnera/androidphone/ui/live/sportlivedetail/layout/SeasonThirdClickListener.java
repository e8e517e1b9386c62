/*
 * Forwards any click to the season view's onThirdButtonClick, where all the behaviour lives.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

class SeasonThirdClickListener implements View.OnClickListener {
    final LiveSeasonView seasonView;
    SeasonThirdClickListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onClick(View v) {
        this.seasonView.onThirdButtonClick();
    }
}
