/*
 * Background task that loads the catalog list for the fragment's channel type into its tagList,
 * then posts message 6 so the handler can sample the list and show it.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.DataService;
import com.zalnera.android.network.ParseUtil;

class CatalogLoader implements Runnable {
    final ChannelDetailFragment fragment;

    CatalogLoader(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.tagList = DataService.get(fragment.resolveContext())
                .getCatalogListById(ParseUtil.parseInt(fragment.channelType));
        fragment.playHandler.sendEmptyMessage(6);
    }
}
