/*
 * Runs the DataService price request on whichever thread executes it and reports back only through
 * the activity's handler, so the result is handled on that handler's thread.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.PriceList;

/**
 * Fetches a tab's prices (its tag is the price code); the first group goes to the handler (256,
 * with the tag), no prices give 258.
 */
class OrderRunnable implements Runnable {
    final VipActivity activity;
    final String tag;

    OrderRunnable(VipActivity vipActivity, String tag) {
        this.activity = vipActivity;
        this.tag = tag;
    }

    @Override
    public void run() {
        PriceList list = DataService.get(this.activity).getPriceLists(this.tag);
        Message msg;
        // A null list, null groups or an empty group list all count as failure; the failure
        // message carries the vip_price_failed text as its obj.
        if (list == null || list.groups == null || list.groups.isEmpty()) {
            msg = this.activity.handler.obtainMessage(258, this.activity.getString(com.zalnera.hebdai.xkj.androidphone.R.string.vip_price_failed));
        } else {
            msg = this.activity.handler.obtainMessage(256, list.groups.get(0));
            // The tag travels in the message's data bundle, so the handler can tell which tab the
            // first price group belongs to.
            msg.getData().putString("tag", this.tag);
        }
        this.activity.handler.sendMessage(msg);
    }
}
