/*
 * Plain holder for a writer's names, avatar and vip type, all null until set. CommentUser extends
 * it with an id and alias accessors, and Comment.getAuthor returns a comment's CommentUser typed
 * as this class.
 */
package com.zalnera.android.data.commentsv3.model;

/** Who wrote a comment. */
public class Author {
    private String userName;
    private String nickName;
    private String avatar;
    private String vipType;


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
