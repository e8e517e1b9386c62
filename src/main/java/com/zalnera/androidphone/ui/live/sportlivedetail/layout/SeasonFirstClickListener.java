/*
 * Forwards any click to the season view's onFirstButtonClick, where all the behaviour lives.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

class SeasonFirstClickListener implements View.OnClickListener {
    final LiveSeasonView seasonView;
    SeasonFirstClickListener(LiveSeasonView view) {
        this.seasonView = view;
    }

    @Override
    public void onClick(View v) {
        this.seasonView.onFirstButtonClick();
    }
}
