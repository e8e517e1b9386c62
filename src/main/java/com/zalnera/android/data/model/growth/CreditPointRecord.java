/*
 * Holds one change's title, its time as text, and the points as an int.
 */
package com.zalnera.android.data.model.growth;

/** One change of the user's credit points. */
public class CreditPointRecord {
    public String title;
    public String time;
    public int points;
}
