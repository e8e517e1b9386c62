/*
 * Three public strings with no checks; callers fill and read the fields directly.
 */
package com.zalnera.android.data.bind;

/** A request to bind an e-mail address to the signed-in account. */
public class BindInfo {
    public String username;
    public String token;
    public String email;
}
