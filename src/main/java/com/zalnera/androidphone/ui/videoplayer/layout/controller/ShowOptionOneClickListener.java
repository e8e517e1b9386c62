package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class ShowOptionOneClickListener implements View.OnClickListener {
    final QualityClickListener owner;

    ShowOptionOneClickListener(QualityClickListener outerinstance) {
        this.owner = outerinstance;
    }

    /**
     * Opens login (request type 1), then closes the quality dialog so the choice applies in one
     * tap.
     */
    public void onClick(View view) {
        owner.panel.player.loginForResult(1);
        owner.panel.qualityDialog.dismiss();
    }

}
