/*
 * Three strings from the operator's reply: result code, message and order id.
 */
package com.zalnera.android.data.model;

/** The operator's answer to an order or a verify-code request. */
public class ChinaMobileOrder {
    public String resultCode;
    public String message;
    public String orderId;
}
