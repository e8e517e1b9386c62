/*
 * Forwards any click to the season view's onSecondButtonClick, where all the behaviour lives.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

class SeasonSecondClickListener implements View.OnClickListener {
    final LiveSeasonView seasonView;
    SeasonSecondClickListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onClick(View v) {
        this.seasonView.onSecondButtonClick();
    }
}
