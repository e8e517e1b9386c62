/*
 * Holds the parsed answer of PrivilegeListRequest.
 */
package com.zalnera.android.data.request;

import java.util.ArrayList;

/** The user's VIP state (flags "1" for yes) and privileges. */
public class PrivilegeListResult {
    public String vipFlag;
    public String yearVipFlag;
    public String validDate;
    public String level;
    public String levelName;
    public String type;
    /**
     * Starts empty; parse replaces it with the list that list builds from the answer.
     */
    public ArrayList<PrivilegeItem> privileges = new ArrayList<PrivilegeItem>();
}
