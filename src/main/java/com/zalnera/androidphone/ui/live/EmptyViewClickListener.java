/*
 * Retries loading the live detail page from its empty view only when a network is available;
 * otherwise a toast reports the network error and nothing reloads.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;
import android.widget.Toast;

import com.zalnera.android.util.NetworkUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

/** The no-network view: a tap loads the page again once there is a network. */
class EmptyViewClickListener implements View.OnClickListener {
    final LiveDetailFragment fragment;

    EmptyViewClickListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The check runs on each tap, since the network may come back at any time.
        if (NetworkUtils.isNetworkAvailable(fragment.getContextSafe())) {
            fragment.loadContent();
        } else {
            Toast.makeText(fragment.getContextSafe(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
