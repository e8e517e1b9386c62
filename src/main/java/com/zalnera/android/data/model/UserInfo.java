/*
 * Holds one passport answer about a user: the error code and message, the sign-in data (name,
 * token, password, uid, from, version), the profile, and the VIP status. The fields are public and
 * are read or set directly; only password also has a setter. Being Serializable, the whole object,
 * password included, can be written out with Java serialization.
 */
package com.zalnera.android.data.model;

/** A signed-in user as the passport server describes it. */
public class UserInfo implements java.io.Serializable {
    public int errorCode;
    public String message;

    public String username;
    public String token;
    public String password;
    public String uid;
    public String from;
    public String version;

    public String nickname;
    public String avatarUrl;
    public String gender;
    public String birthday;
    public String province;
    public String city;
    public String level;

    public boolean isVip;
    public String vipFlag;
    public boolean isYearVip;
    public String vipValidDate;
    public String vipLevel;
    public String vipLevelName;
    public String vipType;
    public String vipGrade;
    public boolean isMVip;
    /** How the user signed in: one of AccountPreferences.LOGIN_*, or null to keep the stored one. */
    public String loginType;

    public void setPassword(String password) {
        this.password = password;
    }
}
