/*
 * Holds the comment state for one program and video and drives a CommentView from it. refresh
 * resets paging and bumps a request counter, and loadComments fetches one page from the cursor
 * with a CommentFetchCallback. That callback feeds onCommentsLoaded, which fills hot and regular
 * comments and switches to paging after the first non-empty page. showReplyDialog opens the input
 * dialog and wires a ReplyClickListener, which sends the text and calls addComment to insert a
 * local copy at once. The view may be null, and every view call checks for that.
 */
package com.zalnera.androidphone.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentPageResult;
import com.zalnera.android.data.commentsv3.model.CommentUser;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter {
    Context context;
    CommentView view;
    private List<Comment> hotComments;
    private List<Comment> comments;
    private final String appName = "zalnera";
    private String videoId = "";
    private int commentCount = 0;
    /**
     * Cursor returned with the last regular-comment page and passed to the next fetch; refresh
     * resets it to empty.
     */
    private String cursor = "";
    /**
     * Static, so it is shared by all presenters; -1 means nothing has been sent yet, and
     * ReplyClickListener uses it to keep a ten-second gap between sends.
     */
    static long lastSendTime = -1;
    /**
     * Sent to the fetch as the string "10".
     */
    private final int pageSize = 10;
    private int channelType;
    String programId;
    boolean sending = false;
    Dialog replyDialog;
    /**
     * False for a fresh load; onCommentsLoaded sets it after the first non-empty page, so later
     * results are treated as appended pages.
     */
    boolean loadingMore = false;
    /**
     * Incremented by each refresh; fetch callbacks compare it with their own copy to ignore stale
     * answers.
     */
    int requestId = 0;

    public CommentPresenter(Context context, String programId, int channelType, String videoId, CommentView view) {
        this.context = context;
        this.programId = programId;
        this.channelType = channelType;
        this.videoId = videoId;
        this.view = view;
    }

    /**
     * Builds a local comment from the current account so the UI shows it before the server
     * answers. A reply goes to the head of mComment's replies, bumps its reply count and is passed
     * to view.addHotComment. A top-level comment raises commentCount and is passed to
     * view.addReply. When isReply is true, mComment must be non-null because it is dereferenced.
     */
    void addComment(String content,  boolean isReply, Comment replyCommon, Comment mComment) {
        Comment comment = new Comment();
        comment.setContent(content);
        if (replyCommon != null && replyCommon.getUser() != null) {
            comment.setReplyUsername(replyCommon.getUser().getUsername());
            comment.setReplyToNickName(replyCommon.getUser().getNickName());
            comment.setParentId(replyCommon.getId());
        }
        comment.setLocal(true);
        comment.setCreateTime(Long.valueOf(System.currentTimeMillis()));
        comment.setPlatform("aph");
        CommentUser user = new CommentUser();
        user.setUsername(AccountPreferences.getUsername(context));
        user.setNickName(AccountPreferences.getNickName(context));
        user.setAvatarUrl(AccountPreferences.getAvatarURL(context));
        // The yearly check comes first, so a yearly member gets "2" even if isVip is also true;
        // other VIPs get "1" and everyone else "0".
        user.setVipType(
                AccountPreferences.isYearVip(context) ? "2" :
                        (AccountPreferences.isVip(context) ? "1":"0")
        );
        comment.setUser(user);
        if (isReply) {
            if (mComment.getReplies() == null) {
                mComment.setReplies(new ArrayList<Comment>());
            }
            mComment.getReplies().add(0, comment);
            mComment.setReplyCount(mComment.getReplyCount() + 1);
            if (view != null) {
                view.addHotComment(comment);
                ChannelDetailToastUtil.showCustomToast(context, "发送评论成功", 0, true);
            }
        } else {
            if (view != null) {
                // A negative total stays as it is; otherwise, for example, a loaded total of 5
                // becomes 6 on both the comment count and the total display.
                if (commentCount >= 0) {
                    commentCount++;
                    view.setCommentCount(commentCount);
                    view.setTotalCount(commentCount);
                }
                view.addReply(comment);
                ChannelDetailToastUtil.showCustomToast(context, "发送评论成功", 0, true);
            }
        }
    }

    /**
     * Empties both cached lists in place; either may still be null before the first load.
     */
    public void clearComments() {
        if (hotComments != null)
            hotComments.clear();
        if (comments != null)
            comments.clear();
        if (view != null) {
            view.onCleared();
        }
    }

    /**
     * Applies one fetched page. If both parts are null, it ends paging or resets to the loading
     * state. On a fresh load it clears old data, stores hot comments and shows hot total plus
     * regular total, so 3 and 40 display 43. A regular part always replaces the cached list and
     * advances the cursor. An empty page stops there; otherwise the first non-empty page sets
     * loadingMore so the next fetch appends.
     */
    public void onCommentsLoaded(CommentPageResult result) {
        ArrayList<Comment> hot = new ArrayList<Comment>();
        ArrayList<Comment> data = new ArrayList<Comment>();
        CommentListResult hotCommentListResult = result.getHotResult();
        CommentListResult commentListResult = result.getCommentResult();
        if (view != null) {
            if (hotCommentListResult == null && commentListResult == null) {
                if (loadingMore) {
                    view.showEmptyState();
                    view.setRefreshing(false);
                    view.showLoadMoreEnd();
                } else {
                    view.setRefreshing(false);
                    view.showLoadingState();
                    view.setTotalCount(0);
                }
                return;
            }
            // These locals shadow the field; the field commentCount is updated only on a fresh
            // load that has a regular part.
            int hotCount = 0,
                    commentCount = 0;
            if (loadingMore) {
                if (commentListResult == null || commentListResult.getComments() == null || commentListResult.getComments().isEmpty()) {
                    view.showEmptyState();
                    view.setRefreshing(false);
                }
                // Dropping cached hot comments while paging keeps the hot list from being sent to
                // the view again for later pages.
                if (hotComments != null) {
                    hotComments.clear();
                }
                view.showLoadMoreEnd();
            } else {
                clearComments();
                view.setRefreshing(true);
                view.showLoadingState();
                if (hotCommentListResult != null) {
                    // getComments must return an ArrayList here, or the cast throws
                    // ClassCastException.
                    hot = (ArrayList<Comment>) hotCommentListResult.getComments();
                    hotComments = new ArrayList<Comment>();
                    hotComments.addAll(hot);
                    hotCount = hotCommentListResult.getTotal();
                }
                if (commentListResult != null) {
                    commentCount = commentListResult.getTotal();
                    this.commentCount = commentCount;
                }
                int total = hotCount + commentCount;
                view.setTotalCount(total);
            }
            if (commentListResult != null) {
                comments = new ArrayList<Comment>();
                data = (ArrayList<Comment>) commentListResult.getComments();
                comments.addAll(data);
                cursor = commentListResult.getCursor();
            }
            // hot is still the empty list from the top unless a fresh load replaced it, so while
            // paging only the regular part decides emptiness.
            if ((hot == null || hot.isEmpty()) && (data == null || data.isEmpty())) {
                if (loadingMore) {
                    view.showLoadMoreEnd();
                } else {
                    view.setRefreshing(true);
                    view.showLoadingState();
                }
                return;
            } else if (!loadingMore) {
                if (hotComments != null && hotComments.size() > 0) {
                    view.setHotVisible(true);
                }
                loadingMore = true;
            }
            if (hotComments != null || comments != null) {
                if (hotComments != null && hotComments.size() > 0) {
                    view.showHotList();
                    view.setHotComments(hotComments);
                }
                if (comments != null) {
                    // Reads the field, so a later page repeats the total from the fresh load.
                    if (commentListResult != null&& this.commentCount > 0) {
                        view.setCommentCount(this.commentCount);
                    }
                    // Each comment is added collapsed, which resets any expanded state carried on
                    // the object.
                    for (Comment comment: comments) {
                        comment.setExpanded(false);
                        view.addComment(comment);
                    }
                }
                view.clearAll();
            }
        }
    }

    /**
     * Restarts from the first page for a program: paging is turned off, the cursor is emptied and
     * requestId advances so earlier fetch answers are ignored. With clear, the count, lists and
     * hot section are reset at once. Without it, old content stays until the new page arrives.
     */
    public void refresh(String programId, boolean clear) {
        this.programId = programId;
        loadingMore =  false;
        cursor = "";
        requestId++;
        if (clear) {
            commentCount = 0;
            clearComments();
            if (view != null)
                view.setHotVisible(false);
        }
        loadComments();
    }

    /**
     * Needs a logged-in user; otherwise it shows a login prompt, which requires context to be an
     * Activity. While a dialog is showing, further calls do nothing. For a reply, the hint names
     * the target by nickname, falling back to username and then to an empty string.
     */
    public void showReplyDialog(final boolean isReply, final Comment replyCommon, final Comment mComment, boolean fullScreen) {
        if(!AccountPreferences.getLogin(context)) {
            // login check
            DetailHelper.showLoginPrompt((Activity) context, context.getString(R.string.dialog_title), context.getString(R.string.detail_if_login),
                    10012);
        } else if (replyDialog == null || !replyDialog.isShowing()){
            // A new dialog is created on every open and replaces the previous reference.
            replyDialog = new CommentDialog(context, fullScreen);
            replyDialog.show();
            if (view != null)
                view.onDialogShown(replyDialog);
            final EditText editText = (EditText) replyDialog.findViewById(R.id.reply_edit);
            final TextView replyBtn = (TextView) replyDialog.findViewById(R.id.replybtn);
            if (isReply) {
                if (mComment != null && mComment.getUser() != null) {
                    String toName = mComment.getUser().getNickName();
                    if (TextUtils.isEmpty(toName)) {
                        toName = mComment.getUser().getUsername();
                        if (toName == null) {
                            toName = "";
                        }
                    }
                    editText.setHint("回复" + toName);
                }
            } else {
                editText.setHint("");
            }
            replyBtn.setOnClickListener(new ReplyClickListener(this, editText, isReply, mComment, replyCommon));
        }
    }

    public void loadComments() {
        if (context != null) {
            // Captures the current request number so the callback can tell whether a refresh
            // happened in the meantime.
            final int request = requestId;
            CommentSender sender = new CommentSender();
            sender.fetchComments(context, programId, cursor, "" + pageSize, appName, videoId, new CommentFetchCallback(this, request));
        }
    }

}
