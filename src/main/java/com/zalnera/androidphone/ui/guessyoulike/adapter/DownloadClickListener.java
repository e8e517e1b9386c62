/*
 * Click handler for a theater page's download view: it opens DownloadSeriesSelectActivity from the
 * adapter's context and passes the item's channel id as the channel_vid extra.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.androidphone.ui.download.DownloadSeriesSelectActivity;

class DownloadClickListener implements View.OnClickListener {
    final TheaterPagerAdapter adapter;
    final RelatedItem item;

    DownloadClickListener(TheaterPagerAdapter adapter, RelatedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DownloadSeriesSelectActivity.class);
        intent.putExtra("channel_vid", item.getChannelId());
        adapter.context.startActivity(intent);
    }
}
