/*
 * Starts an order fetch for the order id that the handler stored on the activity. The fetch is
 * tagged with the VIP source and reports to the screen's pay callback.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import com.zalnera.androidphone.utils.OrderSource;
import com.zalnera.androidphone.utils.PurchaseHandler;

/** Checks the order after the delay that UnionPay and Suning payments need. */
class ResumeRunnable implements Runnable {
    final VipActivity activity;

    ResumeRunnable(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void run() {
        // A closing screen is skipped, so no result is delivered to a finished activity.
        if (!this.activity.isFinishing()) {
            PurchaseHandler.startOrderFetch(this.activity, this.activity.orderId, OrderSource.VIP, this.activity.payCallback);
        }
    }
}
