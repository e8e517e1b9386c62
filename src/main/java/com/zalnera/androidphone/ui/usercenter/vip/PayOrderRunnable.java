/*
 * Builds and sends the create-order request from a pool thread. The result comes back through the
 * screen's handler queue, so this code never touches views itself.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.VipPriceItem;
import com.zalnera.android.data.model.dip.OrderInfo;

/**
 * Creates the order for the picked price and pay way (with where the screen was opened from);
 * the order goes to the handler (257), a refusal with its message (258).
 */
class PayOrderRunnable implements Runnable {
    final VipActivity activity;
    final VipPriceItem price;
    final PayType payType;

    PayOrderRunnable(VipActivity vipActivity, VipPriceItem price, PayType payType) {
        this.activity = vipActivity;
        this.price = price;
        this.payType = payType;
    }

    @Override
    public void run() {
        // The origin values come from the shared SessionManager, keyed by this activity, so each
        // open screen reports its own origin.
        SessionManager session = SessionManager.getInstance();
        long vid = session.getVid(this.activity);
        String from = session.getAid(this.activity);
        // The origin argument prefers the video id. A vid of 123 gives "123". With no vid (0) the
        // aid is used, and a missing aid gives "", so null is never sent.
        OrderInfo order = DataService.get(this.activity).getDipOrderCreate("aph", this.payType.getValue(), "vip",
                this.price.id, vid > 0 ? String.valueOf(vid) : (from == null ? "" : from), "");
        // Success needs all three: a result, an error code of exactly "0", and an order id,
        // because the handler reads the id and pay address from it.
        if (order != null && "0".equals(order.errorCode) && order.orderId != null) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(257, order));
        } else {
            // The server's message is shown when there is one, otherwise the app's generic
            // order-failed text.
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(258,
                    order != null && order.message != null ? order.message
                            : this.activity.getString(com.zalnera.hebdai.xkj.androidphone.R.string.vip_order_failed)));
        }
    }
}
