/*
 * Writes the received order id into the activity's orderId field and clears firstIn; the activity
 * reads both later. An absent or empty extra leaves both fields untouched.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * A pay page telling the order it paid ("extra_order_id"): the screen checks that order when it
 * comes back.
 */
class OrderIdReceiver extends BroadcastReceiver {
    final VipActivity activity;

    OrderIdReceiver(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String orderId = intent.getStringExtra("extra_order_id");
        if (!TextUtils.isEmpty(orderId)) {
            this.activity.orderId = orderId;
            this.activity.firstIn = false;
        }
    }
}
