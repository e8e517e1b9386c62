/*
 * A privilege's id and title, read from one entry of the "privileges" array.
 */
package com.zalnera.android.data.request;

/** One VIP privilege of the user. */
public class PrivilegeItem {
    public String id;
    public String title;
}
