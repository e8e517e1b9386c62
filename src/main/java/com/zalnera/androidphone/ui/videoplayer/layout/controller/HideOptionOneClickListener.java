package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class HideOptionOneClickListener implements View.OnClickListener {
    final QualityClickListener owner;

    HideOptionOneClickListener(QualityClickListener outerinstance) {
        this.owner = outerinstance;
    }

    /**
     * Opens the VIP purchase (request type 1), then closes the quality dialog so the choice applies in one
     * tap.
     */
    public void onClick(View view) {
        owner.panel.player.openVipForResult(1);
        owner.panel.qualityDialog.dismiss();
    }

}
