/*
 * Lets a caller of PurchaseHandler.startOrderFetch receive the finished order check as a DataTask.
 */
package com.zalnera.androidphone.utils;

import com.zalnera.android.data.task.DataTask;

/**
 * Hears, on the UI thread, how an order check ended: the task's get() is the OrderCheckResult
 * (null when the server did not answer), getError() what went wrong.
 */
public interface PurchaseCallback {
    void onResult(DataTask result);
}
