/*
 * Click listener that calls UpdateTipsView.hide, which also cancels the pending automatic hide.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * The close button of UpdateTipsView: hides the tips without updating.
 */
class UpdateTipsCloseClickListener implements View.OnClickListener {
    final UpdateTipsView tipsView;

    UpdateTipsCloseClickListener(UpdateTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void onClick(View v) {
        tipsView.hide();
    }
}
