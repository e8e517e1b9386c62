/*
 * Shows and edits the comment thread of one content id inside a detail page. Loading goes through
 * getComment, which wraps a CommentLoadCallback in a CommentPageCallback that picks the newest or
 * hot list; reset increments currentMode, and each request carries the value it was made under.
 * Comments live in commentList, which the adapter reads directly, and every change here is
 * followed by message 0 on a main-looper handler. Taps go from the adapter to the action dialog,
 * then to reply, show-all-replies or delete, and sends and deletes change the list in place.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.data.commentsv3.model.CommentUser;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.ui.detail.helper.MainThreadCallback;
import com.zalnera.androidphone.ui.detail.layout.AllReplysView;
import com.zalnera.androidphone.ui.detail.layout.ReplyDialogs;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentItemView;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one board (its title is the board's key): hot or newest first by tab, page by
 * page; a tap on a comment offers to reply to it, to see all its replies or, for one's own, to
 * delete it; the bar at the bottom writes a new comment (replyMode 2 has no bar). A comment sent
 * is shown at once; sends are at least ten seconds apart.
 */
public class DetailCommentView extends LinearLayout {

    /**
     * Every fetch asks for this many comments per page, passed as a string.
     */
    static final String PAGE_SIZE = "10";
    static final String APP = "zalnera";
    /**
     * Deletes are posted to this path under CommentSender.HOST.
     */
    static final String DELETE_URL = CommentSender.HOST + "/delete";

    /**
     * Static, so one value is shared by every comment view in the process; it starts at -1.
     */
    static long lastSendTime = -1;

    /**
     * Held as a plain Context; showReplyDialog needs it to be an Activity and does nothing
     * otherwise.
     */
    Context activity;
    String title;
    /**
     * Always set equal to title, both in the constructor and in updateTitle; an empty value stops
     * refresh before any fetch.
     */
    String contentId;
    String categoryId;
    int replyMode;
    boolean redStyle;
    TextView titleText;
    TextView hotTab;
    TextView newTab;
    PullToRefreshListView listView;
    CommentFooter footer;
    /**
     * Footer texts, read once from resources in the constructor.
     */
    final String noMoreState;
    final String loadMoreState;
    CommentAdapter adapter;
    /**
     * The adapter treats null as an empty list, and toAddCommentLayout creates the list on first
     * use.
     */
    List<Comment> commentList;
    boolean commentInited;
    /**
     * Chooses the tab: true sends newCursor and asks for the newest list, false sends hotCursor
     * and asks for the hot list; it starts on newest.
     */
    boolean isNewMode = true;
    boolean loadingMore;
    /**
     * Incremented by every reset and passed to each CommentLoadCallback, tagging a request with
     * the reset it was made after.
     */
    int currentMode;
    /**
     * One page cursor per tab, sent with the next fetch; reset empties both before refresh asks
     * for the first page again.
     */
    String newCursor = "";
    String hotCursor = "";
    int count;
    View replyBar;
    EditText input;
    FrameLayout replyContainer;
    Dialog replyDialog;
    Dialog actionDialog;
    boolean replySent;
    /**
     * The reply target chosen by openReply, held only until showReplyDialog copies it into the
     * send button's listener and clears it.
     */
    boolean pendingAtMode;
    Comment pendingReply;
    Comment pendingAt;
    /**
     * Bound to the main looper, so posts from the ThreadPool delete and other callbacks are
     * handled on the UI thread by CommentHandlerCallback.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new CommentHandlerCallback(this));

    public DetailCommentView(Context context, String title, int replyMode, String categoryId) {
        super(context);
        this.activity = context;
        this.title = title;
        this.contentId = title;
        this.replyMode = replyMode;
        this.categoryId = categoryId;
        this.noMoreState = context.getString(R.string.no_more);
        this.loadMoreState = context.getString(R.string.load_more);
        setOrientation(VERTICAL);
        inflate(context, R.layout.detail_comment_view, this);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(title);
        hotTab = (TextView) findViewById(R.id.hot_tab);
        newTab = (TextView) findViewById(R.id.new_tab);
        hotTab.setOnClickListener(new HotTabClickListener(this));
        newTab.setOnClickListener(new NewTabClickListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        footer = new CommentFooter(context);
        // Added as not selectable, so the footer line is not treated as a list item.
        listView.addFooterView(footer, null, false);
        listView.setPullAndRefreshListViewListener(new CommentLoadListener(this));
        replyBar = findViewById(R.id.reply_bar);
        input = (EditText) findViewById(R.id.reply_edit);
        View.OnClickListener reply = new ReplyClickListener(this);
        input.setOnClickListener(reply);
        findViewById(R.id.emoji_btn).setOnClickListener(reply);
        replyBar.setVisibility(replyMode == 2 ? View.GONE : View.VISIBLE);
        replyContainer = (FrameLayout) findViewById(R.id.reply_container);
        // Applies the initial colours; newTab takes the accent because isNewMode starts true.
        setRedStyle(false);
    }

    public void setRedStyle(boolean red) {
        this.redStyle = red;
        // Example: with red false and isNewMode true, newTab gets detail_blue and hotTab
        // detail_light_black; the accent always marks the current tab.
        int accent = getResources().getColor(red ? R.color.detail_red : R.color.detail_blue);
        int plain = getResources().getColor(R.color.detail_light_black);
        newTab.setTextColor(isNewMode ? accent : plain);
        hotTab.setTextColor(isNewMode ? plain : accent);
    }

    /**
     * contentId follows the new title, and the thread reloads from the first page at once.
     */
    public void updateTitle(String title) {
        this.title = title;
        this.contentId = title;
        titleText.setText(title);
        refresh();
    }

    /** Loads the first page when nothing has been loaded yet. */
    public void resume() {
        // Skips while a fetch is running, so resuming does not start a second request; a reset
        // clears both flags, which lets resume fetch again.
        if (!commentInited && !loadingMore) {
            refresh();
        }
    }

    /** Forgets every comment shown; the next resume loads them again. */
    public void reset() {
        // Incremented before anything is cleared; requests made earlier still carry the old value.
        currentMode++;
        commentInited = false;
        loadingMore = false;
        newCursor = "";
        hotCursor = "";
        if (commentList != null) {
            commentList.clear();
        }
        // A zero count also removes the number from the newest tab's label.
        setCount(0);
        footer.setState(null);
        // Sent after the list is cleared, as after every list change here.
        handler.sendEmptyMessage(0);
    }

    /** Starts again from the first page of the chosen tab. */
    final void refresh() {
        reset();
        // With no content id the view stays reset and empty, and no request is sent.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // Pull-to-load is turned off before the first page is requested.
        listView.setPullLoadEnable(false);
        getComment();
    }

    /** Asks for the next page of the chosen tab. */
    final void getComment() {
        // Set before the request; resume checks it so it does not start a second fetch meanwhile.
        loadingMore = true;
        // CommentPageCallback narrows a paged answer to the tab's list, reporting -1 when that
        // list is absent, and CommentLoadCallback receives it with this request's currentMode.
        // Example: after two resets currentMode is 2, so an answer carrying 1 belongs to a request
        // made before the last reset.
        CommentCallback callback = new CommentPageCallback(new CommentLoadCallback(this, currentMode), isNewMode);
        new CommentSender().fetchComments(activity, contentId, isNewMode ? newCursor : hotCursor, PAGE_SIZE,
                APP, "", callback);
    }

    final void setCount(int count) {
        // Clamped at zero. Example: count 1 with delta -2 gives 0 and the label is just new_tab;
        // count 3 shows new_tab followed by (3).
        this.count = Math.max(0, count);
        newTab.setText(activity.getString(R.string.new_tab) + (this.count > 0 ? "(" + this.count + ")" : ""));
    }

    final void updateCountBy(int delta) {
        setCount(count + delta);
    }

    /** A tap on a comment: the actions for it in a small dialog. */
    final void doReply(Comment comment) {
        // A null comment opens no dialog.
        if (comment == null) {
            return;
        }
        // ActionClickListener keeps this one comment, and the dialog is handed to its
        // CommentActionListener through setDialog.
        final ActionClickListener actions = new ActionClickListener(new CommentActionListener(this), comment);
        Dialog dialog = new Dialog(activity, R.style.dim_back_dialog);
        dialog.setContentView(R.layout.comment_action_dialog);
        actions.listener.setDialog(dialog);
        dialog.findViewById(R.id.action_reply).setOnClickListener(actions);
        dialog.findViewById(R.id.action_replies).setOnClickListener(actions);
        View delete = dialog.findViewById(R.id.action_delete);
        // Delete is offered only for the user's own comments, as judged by isMine.
        delete.setVisibility(isMine(comment) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(actions);
        dialog.show();
    }

    private boolean isMine(Comment comment) {
        String me = AccountPreferences.getUsername(activity);
        // Needs a known author and a non-empty signed-in username equal to the author's user name;
        // a missing author or no login means not mine.
        return comment.getAuthor() != null && !TextUtils.isEmpty(me) && me.equals(comment.getAuthor().getUserName());
    }

    /** Writes a reply to reply (its parent, or reply itself for a comment) naming its author. */
    final void openReply(boolean atMode, Comment parent, Comment reply, boolean showEmotion) {
        dismissActionDialog();
        pendingAtMode = atMode;
        // Inside a thread, parent is the top comment the new text goes under; with no parent the
        // tapped comment itself is the target, and pendingAt keeps the tapped comment whose author
        // gets named.
        pendingReply = parent != null ? parent : reply;
        pendingAt = reply;
        showReplyDialog(showEmotion);
    }

    final void showReplyDialog(boolean showEmotion) {
        if (!(activity instanceof Activity)) {
            return;
        }
        // Only one reply dialog at a time: a showing one is closed before the new one is built.
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
        replyDialog = showEmotion ? ReplyDialogs.createRelayDialog(this, 0, true)
                : ReplyDialogs.createReplyDialog((Activity) activity);
        EditText edit = (EditText) replyDialog.findViewById(R.id.reply_edit);
        // Copies the bottom bar's draft into the dialog, so unsent text carries over.
        edit.setText(input.getText());
        // The pending target is copied into the send listener now, because the fields are cleared
        // right after.
        replyDialog.findViewById(R.id.replybtn).setOnClickListener(new SendCommentClickListener(this, edit,
                pendingAtMode, pendingReply, pendingAt));
        replyDialog.setOnDismissListener(new ReplyDialogDismissListener(this, edit));
        // The bottom bar is hidden here; ReplyDialogDismissListener is given the dialog's own edit
        // field.
        replyBar.setVisibility(View.GONE);
        pendingAtMode = false;
        pendingReply = null;
        pendingAt = null;
        if (!replyDialog.isShowing()) {
            replyDialog.show();
        }
    }

    /** Shows a comment just sent: a reply under the comment it answers, a comment first in the list. */
    final void toAddCommentLayout(String content, boolean atMode, Comment reply, Comment at) {
        // Builds a local comment, marked with setLocal(true), timestamped now and attributed to
        // the signed-in username and nickname, without waiting for the server.
        Comment comment = new Comment();
        comment.setContent(content);
        comment.setCreateTime(System.currentTimeMillis());
        comment.setLocal(true);
        CommentUser user = new CommentUser();
        user.setUserName(AccountPreferences.getUsername(activity));
        user.setNickName(AccountPreferences.getNickName(activity));
        comment.setUser(user);
        // Example: with reply as top comment A and at as its reply B, the new comment goes first
        // in A's replies, names B's author, and A's reply count rises by one; answering A itself
        // (at == A) names nobody.
        if (atMode && reply != null) {
            if (at != null && at != reply && at.getAuthor() != null) {
                comment.setReplyToUserName(at.getAuthor().getUserName());
                comment.setReplyToNickName(at.getAuthor().getNickName());
            }
            reply.getReplies().add(0, comment);
            reply.setReplyCount(reply.getReplyCount() + 1);
        } else {
            if (commentList == null) {
                commentList = new ArrayList<Comment>();
            }
            // A top-level comment goes to the head of the list and adds one to the tab count.
            commentList.add(0, comment);
            updateCountBy(1);
        }
        handler.sendEmptyMessage(0);
    }

    /** Shows all the replies of a comment over the list. */
    final void showAllReplys(Comment comment) {
        dismissActionDialog();
        // A one-element array lets the remove callback, built before the view exists, reach the
        // view assigned just after.
        final AllReplysView[] holder = new AllReplysView[1];
        holder[0] = new AllReplysView(activity, comment, new com.zalnera.androidphone.ui.detail.layout.ReplyRemoveCallback() {
            @Override
            public void onRemoved() {
                new ReplyRemoveAnimator(DetailCommentView.this, holder[0]).onRemoved();
            }
        });
        // Fills replyContainer over the whole comment view; on removal ReplyRemoveAnimator is
        // handed this same view.
        replyContainer.addView(holder[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Asks the comment server to delete one of the user's comments (a reply of parent, or a comment). */
    final void deleteComment(Comment parent, final Comment item) {
        dismissActionDialog();
        // MainThreadCallback wraps the delete result handler, while the post itself runs on
        // ThreadPool.
        final CommentCallback callback = new MainThreadCallback(new DeleteCommentCallback(this, parent, item));
        final Bundle params = new Bundle();
        // Parameters are read now, on the calling thread: the comment id as a string, the login
        // token and the username.
        params.putString("comment", item.getId() + "");
        params.putString("token", AccountPreferences.getLoginToken(activity));
        params.putString("username", AccountPreferences.getUsername(activity));
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // When a field is absent, errorCode defaults to -1 and message to an empty
                    // string.
                    JSONObject json = new JSONObject(HttpUtils.httpPost(DELETE_URL, params).getData());
                    CommentResult result = new CommentResult();
                    result.setErrorCode(json.optInt("errorCode", -1));
                    result.setMessage(json.optString("message"));
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onError(-1);
                }
            }
        });
    }

    private void dismissActionDialog() {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    /** The list's last line: "more" or "no more", hidden for null. */
    static class CommentFooter extends TextView {

        CommentFooter(Context context) {
            super(context);
            // Twelve density-independent pixels on every side; at density 2.0 that is 24 pixels.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(android.view.Gravity.CENTER);
            // Hidden until setState gives it a text.
            setVisibility(View.GONE);
        }

        void setState(String state) {
            if (state == null) {
                setVisibility(View.GONE);
            } else {
                setText(state);
                setVisibility(View.VISIBLE);
            }
        }
    }

    /** The actions of the comment dialog, for one comment. */
    static class ActionClickListener implements View.OnClickListener {

        final CommentActionListener listener;
        final Comment comment;

        ActionClickListener(CommentActionListener listener, Comment comment) {
            this.listener = listener;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.action_reply) {
                // The comment is passed as both parent and reply, so it is answered as a top
                // comment.
                listener.onReply(comment, comment);
            } else if (id == R.id.action_replies) {
                listener.commentView.showAllReplys(comment);
            } else if (id == R.id.action_delete) {
                // Delete from this dialog always passes no parent.
                listener.onDelete(null, comment);
            }
        }
    }

    /** The comments of the tab, each tapped for its actions. */
    static class CommentAdapter extends BaseAdapter {

        final DetailCommentView commentView;

        CommentAdapter(DetailCommentView commentView) {
            this.commentView = commentView;
        }

        @Override
        public int getCount() {
            // Reads commentList live; null counts as zero rows.
            return commentView.commentList == null ? 0 : commentView.commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentView.commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it is a DramaCommentItemView, otherwise a new one
            // is built.
            DramaCommentItemView item = convertView instanceof DramaCommentItemView ? (DramaCommentItemView) convertView
                    : new DramaCommentItemView(commentView.activity, null);
            Comment comment = commentView.commentList.get(position);
            // The comment is bound as its own parent; the tag carries it to
            // CommentItemClickListener.
            item.bindData(comment, comment, false, position);
            item.setTag(comment);
            item.setOnClickListener(new CommentItemClickListener(this));
            return item;
        }
    }
}
