/*
 * Starts an order payment check in the background.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;

import com.zalnera.android.util.ThreadPool;

/**
 * Asks the billing server whether an order was paid, off the UI thread; the callback hears the
 * answer on the UI thread.
 */
public class PurchaseHandler {

    public static final String ORDER_CHECK_URL = "http://pay.video.example/order/check";

    public static void startOrderFetch(Context context, String orderId, OrderSource source, PurchaseCallback callback) {
        // Returns at once; the check runs on the shared ThreadPool, and a null callback means
        // nobody hears the outcome.
        ThreadPool.add(new OrderFetchTask(context, orderId, source, callback));
    }
}
