package com.zalnera.android.data.model.account;

/** Who resets a password: the phone or mail, the code and the new password. */
public class PwdResetParams {
    public String username;
    public String code;
    public String password;
}
