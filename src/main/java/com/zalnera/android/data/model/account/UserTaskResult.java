/*
 * Holds the answer's error code and message, and the task names in a list that starts empty.
 */
package com.zalnera.android.data.model.account;

import java.util.ArrayList;

/** The user's tasks. */
public class UserTaskResult {
    public String errorCode;
    public String message;
    public ArrayList<String> tasks = new ArrayList<String>();
}
