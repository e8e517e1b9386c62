/*
 * Holds an order answer as strings: error code, message, order id, amount and pay url.
 */
package com.zalnera.android.data.model.dip;

/** A created order: its id, amount and where to pay. */
public class OrderInfo {
    public String errorCode;
    public String message;
    public String orderId;
    public String amount;
    public String payUrl;
}
