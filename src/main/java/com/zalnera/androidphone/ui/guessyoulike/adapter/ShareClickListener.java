/*
 * Share button handler for a WonderfullAdapter row. It builds ShareParams for its item, stores the
 * new ShareDialog2 in the adapter's shareDialog field in place of any earlier one, and shows it;
 * results go to the adapter's shareListener.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.view.View;

import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.share.ShareDialog2;

class ShareClickListener implements View.OnClickListener {
    final WonderfullAdapter adapter;
    final RelatedItem item;

    ShareClickListener(WonderfullAdapter adapter, RelatedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ShareParams params = new ShareParams(adapter.context, item);
        adapter.shareDialog = new ShareDialog2(adapter.context, params, adapter.shareListener);
        adapter.shareDialog.show();
    }
}
