package com.zalnera.android.data.commentsv3.model;

/** The sender of a comment: the signed-in user. */
public class CommentUser extends Author {
    public String getUsername() {
        return getUserName();
    }

    public void setUsername(String username) {
        setUserName(username);
    }

    public void setAvatarUrl(String avatarUrl) {
        setAvatar(avatarUrl);
    }
}
