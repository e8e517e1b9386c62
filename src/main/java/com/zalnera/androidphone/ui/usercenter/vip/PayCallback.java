/*
 * Hands the outcome of an order check to the VIP screen. The finished task's value is cast and
 * passed to onPaymentResult on the activity this callback was built with.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import com.zalnera.android.data.order.OrderCheckResult;
import com.zalnera.android.data.task.DataTask;
import com.zalnera.androidphone.utils.PurchaseCallback;

/** The order check's answer (null when none came) goes to the VIP screen. */
class PayCallback implements PurchaseCallback {
    final VipActivity activity;

    PayCallback(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void onResult(DataTask result) {
        // The cast assumes the task holds an OrderCheckResult.
        this.activity.onPaymentResult(result == null ? null : (OrderCheckResult) result.get());
    }
}
