/*
 * Lets a comment panel report being shown, hidden or dismissed.
 */
package com.zalnera.androidphone.comment;

public interface CommentPanelCallback {
    public void onShow();
    public void onHide();
    public void onDismiss();
}
