/*
 * Mutable model that CommentSender.readComments fills from the answer and that the UI then changes
 * in place. Several accessor pairs work on one field: getReplyUsername and getReplyToUserName
 * share replyToUserName, setReplyNickName writes replyToNickName, getReplys returns the replies
 * list, and getAuthor returns user. readComments never sets local, expanded or inDetailPage, so
 * they start false.
 */
package com.zalnera.android.data.commentsv3.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A comment or reply: who wrote it, what, when, its replies and likes; local ones are shown before the server has them. */
public class Comment implements java.io.Serializable {
    /**
     * Boxed so it can be null before a value is assigned; readComments sets it to 0 when the
     * answer has no id.
     */
    private Long id;
    /**
     * null marks a comment that was read without a parentId key.
     */
    private Long parentId;
    private long replyToId;
    private String content;
    private String platform;
    private String replyToUserName;
    private String replyToNickName;
    private String status;
    private long createTime;
    private int replyCount;
    private int supportCount;
    private boolean hot;
    private boolean local;
    private boolean expanded;
    private boolean inDetailPage;
    private CommentUser user;
    /**
     * Starts as an empty list, so getReplies and getReplys never return null unless setReplies is
     * given null.
     */
    private ArrayList<Comment> replies = new ArrayList<Comment>();
    /**
     * Nothing in this class reads or writes it; addSupportCount leaves it unchanged.
     */
    public boolean supported;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public long getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(long replyToId) {
        this.replyToId = replyToId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** The replied-to user's name: the same as getReplyToUserName(). */
    public String getReplyUsername() {
        return replyToUserName;
    }

    public void setReplyUsername(String replyUsername) {
        this.replyToUserName = replyUsername;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public void setReplyToUserName(String replyToUserName) {
        this.replyToUserName = replyToUserName;
    }

    public String getReplyToNickName() {
        return replyToNickName;
    }

    public void setReplyToNickName(String replyToNickName) {
        this.replyToNickName = replyToNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyToNickName = replyNickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isInDetailPage() {
        return inDetailPage;
    }

    public void setInDetailPage(boolean inDetailPage) {
        this.inDetailPage = inDetailPage;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public ArrayList<Comment> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<Comment> replies) {
        this.replies = replies;
    }

    /**
     * Returns the same CommentUser object, seen as an Author, and null when the comment has no
     * user.
     */
    public Author getAuthor() {
        return user;
    }

    /**
     * The very same list object as getReplies, so adding through either one changes both.
     */
    public ArrayList<Comment> getReplys() {
        return replies;
    }

    /**
     * A null Long is stored as 0. A Long argument picks this overload, and a primitive long picks
     * the other.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime == null ? 0 : createTime;
    }

    /** A comment that the server still checks (status "checking") can't be answered yet. */
    public boolean isChecking() {
        // An exact, case-sensitive match; a null status counts as not checking.
        return "checking".equals(status);
    }

    public void addSupportCount() {
        // Raises only the local count, for example from 4 to 5, without asking the server.
        supportCount++;
    }
}
