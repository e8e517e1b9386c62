/*
 * On an account update it hides the activity's progress view and calls showPurchaseSuccess. The
 * isFinishing check skips both when the screen is already closing.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.view.View;

import com.zalnera.android.data.account.AccountStateListener;

/**
 * After a paid order the account is signed in again; once it is stored anew (with its VIP state)
 * the purchase is shown as done.
 */
class AccountListener implements AccountStateListener {
    final VipActivity activity;

    AccountListener(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void onAccountUpdated() {
        if (!this.activity.isFinishing()) {
            this.activity.progressView.setVisibility(View.GONE);
            this.activity.showPurchaseSuccess();
        }
    }
}
