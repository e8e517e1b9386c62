/*
 * getType returns the lower-case value fixed in each constant's constructor call.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

/** The third parties a user can sign in with; the type is the passport's "apptype" value. */
public enum LoginType {
    QQ("qq"), SINA("sina"), WEIXIN("weixin");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
