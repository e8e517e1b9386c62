/*
 * Holds the level, level name, nickname and avatar url shown in the user centre.
 */
package com.zalnera.android.data.model;

/** The user-centre part of a user's profile. */
public class UserProfile {
    public String level;
    public String levelName;
    public String nickname;
    public String avatarUrl;
}
