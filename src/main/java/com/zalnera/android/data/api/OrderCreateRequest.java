/*
 * Places an order for paid content by posting the caller's Bundle through JsonRequest.post and
 * reading the answer into an OrderInfo. The server's error code and message are kept in the result
 * for the caller to check.
 */
package com.zalnera.android.data.api;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.dip.OrderInfo;
import com.zalnera.android.data.qos.JsonRequest;

import org.json.JSONObject;

/**
 * Creates an order for paid content: POST http://pay.video.example/dip/order (username, from, paytypecode,
 * contenttype, contentid, fromchannel, bankid); answer {"errorCode", "message", "orderId", "amount", "payUrl"}.
 * An order is not a payment: the content stays unpaid until the pay server says otherwise.
 */
public class OrderCreateRequest extends JsonRequest<OrderInfo> {
    public static final String URL = "http://pay.video.example/dip/order";
    private final Bundle params;

    public OrderCreateRequest(Context context, Bundle params) {
        this.params = params;
    }

    public OrderInfo fetch() throws java.io.IOException {
        return post(URL, params);
    }

    @Override
    protected boolean errorsAnswer() {
        return true;
    }

    @Override
    protected OrderInfo parse(JSONObject json) {
        OrderInfo order = new OrderInfo();
        // Without an errorCode key the order reads "0", and message becomes "" when absent.
        // orderId, amount and payUrl stay null when absent, so callers can test those for null.
        order.errorCode = json.optString("errorCode", "0");
        order.message = json.optString("message");
        order.orderId = json.optString("orderId", null);
        order.amount = json.optString("amount", null);
        order.payUrl = json.optString("payUrl", null);
        return order;
    }
}
