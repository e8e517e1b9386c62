package com.zalnera.android.data.model.password;

import com.zalnera.android.data.model.account.PwdResetResult;

/** The answer to a password reset request (the account code's PwdResetResult). */
public class ResetPwdResult extends PwdResetResult {
}
