/*
 * Immutable after construction: code and message are set once and have only getters, so a new
 * answer needs a new object.
 */
package com.zalnera.android.data.order;

/** The billing server's answer to "is this order paid": code 1 and message "success" when it is. */
public class OrderCheckResult {
    private int code;
    private String message;

    public OrderCheckResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
