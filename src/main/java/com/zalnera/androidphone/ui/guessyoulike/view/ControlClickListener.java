/*
 * Click handler that asks the recommend view's inner player view to play its current item whenever
 * the control is tapped.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
    final RecommendPlayView playView;

    ControlClickListener(RecommendPlayView playView) {
    	this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        playView.playerView.playCurrent();
    }
}
