/*
 * Posts the caller's order parameters and reads the returned result code, message and order id
 * into an order model.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.ChinaMobileOrder;

import org.json.JSONException;
import org.json.JSONObject;

/** An order paid through the phone operator: POST http://pay.video.example/unicom/order; answer {"resultCode", "message", "orderId"}. */
public class ChinaMobileOrderRequest extends JsonRequest<ChinaMobileOrder> {
    public static final String URL = "http://pay.video.example/unicom/order";
    private final Bundle params;

    public ChinaMobileOrderRequest(Bundle params) {
        this.params = params;
    }

    /**
     * Unlike most requests here this one posts, so the bundle goes through HttpUtils.httpPost; the
     * answer is then checked the same way as for a GET.
     */
    public Object execute() throws java.io.IOException {
        return post(url(), params);
    }

    /**
     * execute always posts to whatever this method returns.
     */
    String url() {
        return URL;
    }

    /** The operator's answer: {"resultCode", "message", "orderId"}. */
    @Override
    protected ChinaMobileOrder parse(JSONObject json) throws JSONException {
        ChinaMobileOrder order = new ChinaMobileOrder();
        // resultCode is required, and without it the request fails with an IOException. message is
        // empty when absent, and orderId is null rather than empty.
        order.resultCode = json.getString("resultCode");
        order.message = json.optString("message");
        order.orderId = json.optString("orderId", null);
        return order;
    }
}
