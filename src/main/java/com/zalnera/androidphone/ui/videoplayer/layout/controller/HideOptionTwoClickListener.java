package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class HideOptionTwoClickListener implements View.OnClickListener {
    final QualityClickListener owner;

    HideOptionTwoClickListener(QualityClickListener outerinstance) {
        this.owner = outerinstance;
    }

    /**
     * Hides option 2 on the player, then closes the quality dialog so the choice applies in one
     * tap.
     */
    public void onClick(View view) {
        owner.panel.player.hideOption(2);
        owner.panel.qualityDialog.dismiss();
    }

}
