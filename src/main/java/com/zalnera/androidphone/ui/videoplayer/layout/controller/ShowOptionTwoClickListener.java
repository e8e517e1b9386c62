package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class ShowOptionTwoClickListener implements View.OnClickListener {
    final QualityClickListener owner;

    ShowOptionTwoClickListener(QualityClickListener outerinstance) {
        this.owner = outerinstance;
    }

    /**
     * Opens login (request type 2), then closes the quality dialog so the choice applies in one
     * tap.
     */
    public void onClick(View view) {
        owner.panel.player.loginForResult(2);
        owner.panel.qualityDialog.dismiss();
    }

}
