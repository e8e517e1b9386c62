/*
 * Sends a tap on the empty view straight to the view's loadDetail.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.view.View;

/**
 * A tap on the "nothing loaded" view loads the star again.
 */
class RetryClickListener implements View.OnClickListener {

    final StarDetailView view;

    RetryClickListener(StarDetailView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.loadDetail();
    }
}
