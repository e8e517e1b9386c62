/*
 * Click handler for a whole TheaterPagerAdapter page; it passes its item to openChannelDetail,
 * which ignores items without a positive channel id.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.view.View;

import com.zalnera.android.data.model.RelatedItem;

class TheaterItemClickListener implements View.OnClickListener {
    final TheaterPagerAdapter adapter;
    final RelatedItem item;

    TheaterItemClickListener(TheaterPagerAdapter adapter, RelatedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openChannelDetail(item);
    }
}
