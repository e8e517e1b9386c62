/*
 * Holds one price's id, title, amount as text, and its cycle.
 */
package com.zalnera.android.data.model;

/** One VIP price: the amount and how long it lasts (cycle, in months; MAX_VALUE: for ever). */
public class VipPriceItem {
    public String id;
    public String title;
    public String amount;
    public int cycle;

    /** The cycle as "/n months", or "" for a cycle that doesn't end. */
    public String formatCycle(int cycle) {
        // Works on its argument rather than the field; for example, 3 gives "/3个月".
        return cycle == Integer.MAX_VALUE ? "" : "/" + cycle + "个月";
    }
}
