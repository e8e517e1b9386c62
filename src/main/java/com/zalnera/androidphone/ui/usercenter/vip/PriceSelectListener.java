/*
 * Called by the price adapter's buy button. It stores the choice on the activity, where the
 * confirm listener reads it, and opens the pay-way panel.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import com.zalnera.android.data.model.VipPriceItem;

/**
 * A price picked in the list: it becomes the one to buy and the pay ways open.
 */
class PriceSelectListener {
    final VipActivity activity;

    PriceSelectListener(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    void onPriceSelected(VipPriceItem item) {
        this.activity.selectedPrice = item;
        this.activity.payWayLayout.show();
    }
}
