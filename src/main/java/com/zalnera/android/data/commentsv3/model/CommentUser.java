/*
 * Adds the server's user id to Author, plus alias accessors over Author's fields. getName prefers
 * the nick name: a nick name of "" with a user name of "u1" gives "u1", and both null gives null.
 */
package com.zalnera.android.data.commentsv3.model;

/** The writer of a comment as the comment server names it. */
public class CommentUser extends Author {
    private String id;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return getUserName();
    }

    public void setUsername(String username) {
        setUserName(username);
    }

    /** The name to show: the nick name, else the user name. */
    public String getName() {
        return getNickName() != null && getNickName().length() > 0 ? getNickName() : getUserName();
    }

    public void setAvatarUrl(String avatarUrl) {
        setAvatar(avatarUrl);
    }
}
