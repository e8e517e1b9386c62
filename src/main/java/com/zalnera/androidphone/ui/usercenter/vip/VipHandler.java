/*
 * Runs the VIP screen's results on the handler's thread. PayOrderRunnable posts 257 or 258, and a
 * 256 may carry a price group with its tab name under "tag" in the message's data bundle. Every
 * message is dropped once the activity is finishing, so no view is updated and no page is started
 * after it closes.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.android.data.model.VipPriceGroup;
import com.zalnera.android.data.model.WebPageInfo;
import com.zalnera.android.data.model.dip.OrderInfo;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;

/**
 * The VIP screen's messages: 256 shows the current tab's prices (taking a fetched group for its
 * tab first), 257 opens a created order's pay page (the order is checked when the screen comes
 * back), 258 shows a failure.
 */
class VipHandler extends Handler {
    final VipActivity activity;

    VipHandler(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 256:
                // A 256 without a group only redisplays the prices already cached for the current
                // tab.
                if (msg.obj instanceof VipPriceGroup) {
                    // The fetched group is cached under its tab and that tab becomes current, so
                    // the list shows what just arrived.
                    this.activity.tagInfos.put(msg.getData().getString("tag"), (VipPriceGroup) msg.obj);
                    this.activity.currentTag = msg.getData().getString("tag");
                }
                this.activity.progressView.setVisibility(View.GONE);
                // A tab with nothing cached gives null, which the adapter shows as an empty list.
                this.activity.priceAdapter.setPrices(this.activity.tagInfos.get(this.activity.currentTag));
                return;
            case 257:
                // obj is the OrderInfo that PayOrderRunnable already checked for an order id.
                OrderInfo order = (OrderInfo) msg.obj;
                // The id is kept on the activity because ResumeRunnable later fetches the order by
                // it.
                this.activity.orderId = order.orderId;
                this.activity.firstIn = false;
                this.activity.progressView.setVisibility(View.GONE);
                // The pay address is wrapped in a WebPageInfo and passed to the in-app web screen
                // as the "_type" extra.
                WebPageInfo page = new WebPageInfo();
                page.url = order.payUrl;
                Intent intent = new Intent(this.activity, CategoryWebActivity.class);
                intent.putExtra("_type", page);
                this.activity.startActivity(intent);
                return;
            case 258:
                this.activity.progressView.setVisibility(View.GONE);
                // Appending "" turns obj into text for the toast; a null obj would show as "null".
                ToastUtil.showShortMsg(this.activity, msg.obj + "");
                return;
            default:
                return;
        }
    }
}
