/*
 * The operator's result code and message, and the groups of VIP prices.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The prices that a price code stands for. */
public class PriceList {
    public String resultCode;
    public String message;
    public ArrayList<VipPriceGroup> groups = new ArrayList<VipPriceGroup>();
}
