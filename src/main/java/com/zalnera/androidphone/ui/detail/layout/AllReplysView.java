/*
 * Builds the panel from all_replys_view, titles it with the comment's reply count and asks for the
 * first page as soon as it is built. Refresh and load more both call load with the current
 * pageInfo and PAGE_SIZE and hand the answer to ReplysLoadCallback, which is given this view. Pull
 * to refresh is turned off, so further pages come through load more. The close button only tells
 * removeCallback; taking the panel off is left to whoever passed it.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Author;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.refreshlist.RefreshListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * All the replies of one comment, page by page (pageInfo is the position the server gave for the
 * next page); its title bar closes it through the remove callback.
 */
public class AllReplysView extends LinearLayout implements RefreshListener, View.OnClickListener {

    /**
     * Kept as text because requestReplys takes the page size as a string.
     */
    static final String PAGE_SIZE = "20";

    final Comment comment;
    final ReplyRemoveCallback removeCallback;
    boolean loaded = false;
    PullToRefreshListView listView;
    /**
     * The adapter treats null as no replies, so the list is empty until a page arrives.
     */
    ArrayList<Comment> replyList;
    BaseAdapter adapter;
    /**
     * Sent with every request; it is empty for the first one, and load sends whatever it holds at
     * the moment of the call.
     */
    String pageInfo = "";

    public AllReplysView(Context context, Comment comment, ReplyRemoveCallback removeCallback) {
        super(context);
        this.comment = comment;
        this.removeCallback = removeCallback;
        setOrientation(VERTICAL);
        inflate(context, R.layout.all_replys_view, this);
        ((TextView) findViewById(R.id.title_text)).setText(
                getResources().getString(R.string.detail_all_replies, comment.getReplyCount()));
        findViewById(R.id.close).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.replys_list);
        adapter = new ReplyAdapter();
        listView.setAdapter(adapter);
        listView.setPullAndRefreshListViewListener(this);
        listView.setPullRefreshEnable(false);
        // Setting a listener, even null, makes the panel clickable, so taps on it are taken by the
        // panel and do not fall through to the views beneath.
        setOnClickListener(null);
        // The first page is requested from the constructor, with pageInfo still empty.
        load();
    }

    final void load() {
        // The comment id goes as a string; the callback is given this view so that the answer can
        // reach its list and adapter.
        new CommentSender().requestReplys(getContext(), comment.getId() + "", pageInfo, PAGE_SIZE,
                new ReplysLoadCallback(this));
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    @Override
    public void onClick(View v) {
        // With no callback a click does nothing; the panel never removes itself.
        if (removeCallback != null) {
            removeCallback.onRemoved();
        }
    }

    /** Each reply as its author's name and text. */
    private class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return replyList == null ? 0 : replyList.size();
        }

        @Override
        public Object getItem(int position) {
            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is already a TextView; otherwise
            // all_reply_item is inflated with no parent.
            TextView text = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) inflate(getContext(), R.layout.all_reply_item, null);
            Comment reply = replyList.get(position);
            Author author = reply.getAuthor();
            // The nickname wins unless it is empty, then the user name; a missing author or name
            // gives an empty name, so a reply reads ": hello".
            String name = author == null ? "" : TextUtils.isEmpty(author.getNickName())
                    ? author.getUserName() : author.getNickName();
            text.setText((name == null ? "" : name) + ": " + reply.getContent());
            return text;
        }
    }
}
