/*
 * Holds a tip's type, title, url and count, all as strings, the count included.
 */
package com.zalnera.android.data.model;

/** A tip (badge) that the server tells about. */
public class TipInfo {
    public String type;
    public String title;
    public String url;
    public String count;
}
