/*
 * Holds the username that PrivilegeListRequest puts into its query.
 */
package com.zalnera.android.data.request;

/** Whose VIP privileges to fetch. */
public class PrivilegeListParams {
    public String username;

    public PrivilegeListParams(String username) {
        this.username = username;
    }
}
