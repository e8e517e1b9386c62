/*
 * Each channel tab gets its own listener holding that tab's location, which a tap passes to
 * selectChannel.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class HomeChannelClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final String location;

    HomeChannelClickListener(HomeFragment fragment, String location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        fragment.selectChannel(location);
    }
}
