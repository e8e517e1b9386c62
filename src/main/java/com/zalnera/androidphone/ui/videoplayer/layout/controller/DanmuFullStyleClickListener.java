/*
 * Handles the full-screen danmu position choice: it highlights the full option, resets the half
 * option, then saves position 0 and applies it to the running player.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.hebdai.xkj.androidphone.R;

class DanmuFullStyleClickListener implements View.OnClickListener {
    final PlayerControlPanel panel;
    final TextView fullView;
    final TextView halfView;

    DanmuFullStyleClickListener(PlayerControlPanel outerinstance, TextView textview, TextView textview1) {
        this.panel = outerinstance;
        this.fullView = textview;
        this.halfView = textview1;
    }

    public void onClick(View view) {
        // The highlight color is the one EpisodeListAdapter uses for the current episode; the
        // other view gets the plain color.
        fullView.setTextColor(-16732689);
        fullView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_full_on, 0, 0);
        halfView.setTextColor(-1);
        halfView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_half_off, 0, 0);
        PlayerSettings.saveDanmuPosition(panel.context, 0);
        panel.player.setDanmuPosition(0);
    }
}
