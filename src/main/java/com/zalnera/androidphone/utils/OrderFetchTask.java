/*
 * Checks on a pool thread whether one order was paid and hands the outcome to a callback on the
 * main thread. run builds the request from the order id, the source's code and the stored account
 * name and login token. It turns the server's JSON into an OrderCheckResult and keeps either that
 * result or the thrown exception in an OrderCheckTask. That task is then posted, together with
 * this runnable, to the main looper as a DeliverTask.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.order.OrderCheckResult;
import com.zalnera.android.data.task.DataTask;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

/**
 * One order check: GET ORDER_CHECK_URL with orderid, source, username and token; the answer
 * {"errorCode": 1, "message": "success"} means paid, any other code or message means not. The
 * result goes to the callback on the UI thread (DeliverTask).
 */
class OrderFetchTask implements Runnable {
    final Context context;
    final String orderId;
    final OrderSource source;
    final PurchaseCallback callback;

    OrderFetchTask(Context context, String orderId, OrderSource source, PurchaseCallback callback) {
        // Only the application context is kept, so a check still running after its screen closes
        // does not hold on to that screen.
        this.context = context.getApplicationContext();
        this.orderId = orderId;
        this.source = source;
        this.callback = callback;
    }

    static OrderCheckResult parse(String json) throws org.json.JSONException {
        JSONObject o = new JSONObject(json);
        // A missing errorCode reads as -1 and a missing message as empty, so a partial answer
        // never has the paid pair of 1 and "success".
        return new OrderCheckResult(o.optInt("errorCode", -1), o.optString("message", ""));
    }

    @Override
    public void run() {
        OrderCheckTask task = new OrderCheckTask(orderId, source);
        try {
            Bundle params = new Bundle();
            params.putString("orderid", orderId);
            params.putString("source", source.code);
            params.putString("username", AccountPreferences.getUsername(context));
            params.putString("token", AccountPreferences.getLoginToken(context));
            BaseLocalModel answer = HttpUtils.httpGets(PurchaseHandler.ORDER_CHECK_URL, params);
            // With no answer or no data, the task keeps a null result and a null error.
            if (answer != null && answer.getData() != null) {
                task.set(parse(answer.getData()));
            }
        } catch (Exception e) {
            // Network and JSON failures both end here, and the result then stays null.
            task.error = e;
        }
        // Without a callback the outcome is dropped and nothing is posted.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new DeliverTask(this, task));
        }
    }

    /** The order check as a DataTask: method "checkOrder", args order id and source. */
    static final class OrderCheckTask implements DataTask {
        final String orderId;
        final OrderSource source;
        private Object result;
        Throwable error;

        OrderCheckTask(String orderId, OrderSource source) {
            this.orderId = orderId;
            this.source = source;
        }

        @Override
        public String getMethod() {
            return "checkOrder";
        }

        @Override
        public Object[] getArgs() {
            return new Object[] { orderId, source };
        }

        @Override
        public void setResult(Object... data) {
            // Only the first value is kept; null or no values clear the result.
            result = data == null || data.length == 0 ? null : data[0];
        }

        @Override
        public void set(Object result) {
            this.result = result;
        }

        @Override
        public Object get() {
            return result;
        }

        @Override
        public Throwable getError() {
            return error;
        }
    }
}
