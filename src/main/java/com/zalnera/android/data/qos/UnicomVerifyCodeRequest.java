/*
 * Reuses ChinaMobileOrderRequest's sending and answer reading and only changes the address through
 * url().
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

/** Asks the operator for a pay verify code: POST http://pay.video.example/unicom/verifycode; answered as an order. */
public class UnicomVerifyCodeRequest extends ChinaMobileOrderRequest {
    public static final String URL = "http://pay.video.example/unicom/verifycode";

    public UnicomVerifyCodeRequest(Bundle params) {
        super(params);
    }

    /**
     * Overriding url() is the only difference from ChinaMobileOrderRequest.
     */
    @Override
    String url() {
        return URL;
    }
}
