/*
 * Click handler for a WonderfullAdapter row's info area; it hands the item it was built with to
 * the adapter's openChannelDetail.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.view.View;

import com.zalnera.android.data.model.RelatedItem;

class DetailClickListener implements View.OnClickListener {
    final WonderfullAdapter adapter;
    final RelatedItem item;

    DetailClickListener(WonderfullAdapter adapter, RelatedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openChannelDetail(item);
    }
}
