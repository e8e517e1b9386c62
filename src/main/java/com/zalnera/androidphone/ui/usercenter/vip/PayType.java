/*
 * Maps each pay way to the code string sent with orders. fromValue turns a configured code back
 * into a constant.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

/** The ways to pay for VIP; the value is the pay type code the order and the settings use. */
public enum PayType {
    /**
     * Declaration order matters: VipPayWayLayout picks each display name from pay_way_names by
     * ordinal.
     */
    ALIPAY("alipay"), WXPAY("wxpay"), SNPAY("snpay"), UPPAY("uppay");

    private final String value;

    PayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The pay type of a code, null for an unknown one. */
    public static PayType fromValue(String value) {
        for (PayType type : values()) {
            // Matching ignores case and surrounding spaces, so " WXPAY " gives WXPAY. Null is
            // treated as empty and matches nothing.
            if (type.value.equalsIgnoreCase(value == null ? "" : value.trim())) {
                return type;
            }
        }
        return null;
    }
}
