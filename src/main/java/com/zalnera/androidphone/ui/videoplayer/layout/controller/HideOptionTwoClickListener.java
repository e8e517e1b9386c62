package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class HideOptionTwoClickListener implements View.OnClickListener {
    final QualityClickListener owner;

    HideOptionTwoClickListener(QualityClickListener outerinstance) {
        this.owner = outerinstance;
    }

    /**
     * Opens the paid-quality purchase (request type 2), then closes the quality dialog so the choice applies in one
     * tap.
     */
    public void onClick(View view) {
        owner.panel.player.openVipForResult(2);
        owner.panel.qualityDialog.dismiss();
    }

}
