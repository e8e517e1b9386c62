/*
 * Handles the half-screen danmu position choice, the mirror of DanmuFullStyleClickListener: it
 * highlights the half option, resets the full one, then saves and applies position 1.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.hebdai.xkj.androidphone.R;

class DanmuHalfStyleClickListener implements View.OnClickListener {
    final PlayerControlPanel panel;
    final TextView halfView;
    final TextView fullView;

    DanmuHalfStyleClickListener(PlayerControlPanel outerinstance, TextView textview, TextView textview1) {
        this.panel = outerinstance;
        this.halfView = textview;
        this.fullView = textview1;
    }

    public void onClick(View view) {
        halfView.setTextColor(-16732689);
        halfView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_half_on, 0, 0);
        fullView.setTextColor(-1);
        fullView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_full_off, 0, 0);
        // Position 1 stands for half and 0 for full, the same codes DanmuFullStyleClickListener
        // writes to both the preferences and the player.
        PlayerSettings.saveDanmuPosition(panel.context, 1);
        panel.player.setDanmuPosition(1);
    }
}
