/*
 * Runs when the confirm button on the pay-way panel is pressed. It reads the price that the price
 * list stored on the activity. When the user is signed in, it queues order creation on ThreadPool
 * so the network call stays off the UI.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.auth.IAuthUiListener;
import com.zalnera.androidphone.auth.PPTVAuth;

/**
 * Pays the picked price with the chosen way: a signed-out user is sent to log in first; else the
 * order is created and then paid on its pay page.
 */
class PayConfirmListener implements VipPayWayLayout.SureToPayListener {
    final VipActivity activity;

    PayConfirmListener(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void onSureToPay(PayType payType) {
        // With no price picked yet, the tap is ignored.
        if (this.activity.selectedPrice == null) {
            return;
        }
        // Login is checked before any state changes, so the picked price and open panel stay as
        // they were for another try after signing in.
        if (!AccountPreferences.getLogin(this.activity)) {
            PPTVAuth.login(this.activity, (IAuthUiListener) null);
            return;
        }
        this.activity.payType = payType;
        this.activity.payWayLayout.hide();
        // The progress view stays up until the handler receives message 257 or 258.
        this.activity.progressView.setVisibility(View.VISIBLE);
        ThreadPool.add(new PayOrderRunnable(this.activity, this.activity.selectedPrice, payType));
    }
}
