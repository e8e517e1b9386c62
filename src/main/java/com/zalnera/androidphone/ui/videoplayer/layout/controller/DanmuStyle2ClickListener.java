/*
 * Selects danmu style 2: it highlights the style 2 view and resets the style 1 view. It then saves
 * true as the style flag and hands it to the player.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.hebdai.xkj.androidphone.R;

class DanmuStyle2ClickListener implements View.OnClickListener {
    final PlayerControlPanel panel;
    final TextView style2View;
    final TextView style1View;

    /**
     * Takes the style 2 view first, the same argument order as DanmuStyle1ClickListener, so both
     * can be built from the same pair of views.
     */
    DanmuStyle2ClickListener(PlayerControlPanel outerinstance, TextView textview, TextView textview1) {
        this.panel = outerinstance;
        this.style2View = textview;
        this.style1View = textview1;
    }

    public void onClick(View view) {
        style2View.setTextColor(-16732689);
        style2View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style2_on, 0, 0);
        style1View.setTextColor(-1);
        style1View.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style1_off, 0, 0);
        PlayerSettings.saveDanmuStyle(panel.context, true);
        panel.player.setDanmuStyle(true);
    }
}
