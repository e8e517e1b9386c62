/*
 * Holds a titled group of VIP prices in a list that starts empty.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** A group of VIP prices. */
public class VipPriceGroup {
    public String title;
    public ArrayList<VipPriceItem> items = new ArrayList<VipPriceItem>();
}
