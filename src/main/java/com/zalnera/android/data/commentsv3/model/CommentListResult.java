/*
 * Page of comments filled by CommentSender.readList. It extends CommentResult, yet readList leaves
 * the inherited errorCode at 0 and message null. count is the number on this page and defaults to
 * the comments read, while total comes from the server alone.
 */
package com.zalnera.android.data.commentsv3.model;

import java.util.ArrayList;

/** A page of comments: the count, the total and the cursor of the next page. */
public class CommentListResult extends CommentResult {
    /**
     * Starts empty, so getComments and getCommentList return a list even before setComments; both
     * return this same object.
     */
    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private int total;
    private int count;
    private String cursor;
    private String pageInfo;


    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<Comment> getCommentList() {
        return comments;
    }
}
