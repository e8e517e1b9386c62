/*
 * Names what an order bought; code is the value sent as the request's source.
 */
package com.zalnera.androidphone.utils;

/**
 * What an order paid for, as the billing server names it.
 */
public enum OrderSource {
    VIP("vip");

    final String code;

    OrderSource(String code) {
        this.code = code;
    }
}
