package com.zalnera.android.data.model.account;

import com.zalnera.android.data.model.password.ResetPwdParams;

/** A request for a password reset code, as the account code names it (ResetPwdRequest sends it). */
public class PwdResetParams extends ResetPwdParams {
}
