/*
 * Selects danmu style 1: it marks the style 1 view as chosen and resets the style 2 view. It then
 * stores false as the style flag and passes the same flag to the player.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.hebdai.xkj.androidphone.R;

class DanmuStyle1ClickListener implements View.OnClickListener {
    final PlayerControlPanel panel;
    final TextView style2View;
    final TextView style1View;

    /**
     * Both style listeners take the style 2 view first and the style 1 view second.
     */
    DanmuStyle1ClickListener(PlayerControlPanel outerinstance, TextView textview, TextView textview1) {
        this.panel = outerinstance;
        this.style2View = textview;
        this.style1View = textview1;
    }

    public void onClick(View view) {
        style2View.setTextColor(-1);
        style2View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style2_off, 0, 0);
        style1View.setTextColor(-16732689);
        style1View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style1_on, 0, 0);
        // Style 1 is stored as false and style 2 as true, matching DanmuStyle2ClickListener.
        PlayerSettings.saveDanmuStyle(panel.context, false);
        panel.player.setDanmuStyle(false);
    }
}
