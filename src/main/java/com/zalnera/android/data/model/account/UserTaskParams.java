/*
 * Carries the user name and login token as public strings for a task list request.
 */
package com.zalnera.android.data.model.account;

/** Whose tasks to list. */
public class UserTaskParams {
    public String username;
    public String token;
}
