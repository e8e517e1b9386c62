/*
 * Row tap handler for WonderfullAdapter that moves playback to the tapped row.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.view.View;
import android.widget.Toast;

import com.zalnera.android.data.holder.ItemViewHolder;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class VideoClickListener implements View.OnClickListener {
    final WonderfullAdapter adapter;

    VideoClickListener(WonderfullAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without a network, a toast appears on every tap, unlike the one-time toast in
        // activateItem.
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            adapter.deactivateItem(adapter.currentView, adapter.activeIndex);
            // force is true, so a tap plays even on Wi-Fi with autoplay off; the position comes
            // from the holder that getView refreshes on each bind.
            adapter.activateItem(v, ((ItemViewHolder) v.getTag()).position, true);
        }
    }
}
