/*
 * Shows a pull-to-refresh expandable list of comments for one video, plus an input bar for
 * posting. onCreateView wires the list, header, input views and a CommentPresenter keyed by the
 * video id, then starts the first load. The presenter reports back through CommentCallback, which
 * fills comments and calls refreshList. The listener classes in this package read and write the
 * package-visible fields, and the loading flag keeps refresh and load-more from overlapping.
 * setVideoId has to be called before the view is created, because the presenter and its key are
 * built only there.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.comment.CommentPresenter;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * 音乐节评论列表
 */
public class FestivalCommentFragment extends Fragment{
    Context context;
    PullToRefreshExpandableListView listView;
    private CommentListAdapter adapter;
    CommentPresenter commentManager;
    CommentHeaderControler headerController;
    private AsyncImageView userAvatar;
    private ImageView vipImage;
    private TextView commentText;
    private ImageView emotionButton;
    View emptyView;
    Dialog dialog;
    private Dialog tipDialog;
    Comment latestComment;
    private long videoId;
    
    CommentDialog emotionPopup;
    /**
     * Set when a load starts and cleared by the presenter through setLoading, or here on network
     * failure; CommentRefreshListener ignores gestures while it is true.
     */
    boolean loading = false;
    /**
     * Backing data shared with the adapter and CommentCallback; replies go to the front and other
     * comments are appended.
     */
    ArrayList<Comment> comments = new ArrayList<Comment>();

    /**
     * Resets load-more and the empty view before asking the presenter to refresh. With no network,
     * no callback will come, so it clears loading and stops the refresh spinner itself.
     */
    final void loadComments() {
        loading = true;
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
        headerController.hideEmptyView();
        if (NetworkUtils.isNetworkAvailable(context)) {
            commentManager.refresh("vod_" + videoId, false);
        } else {
            loading = false;
            listView.stopRefresh();
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * After notifying the adapter, every group is expanded so all comments stay visible. It does
     * nothing before onCreateView has created the adapter.
     */
    final void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    ItemListener commentListener = new CommentReplyListener(this);

    ActionListener popupListener = new CommentPopupListener(this);

    /**
     * Each dialog is checked for null and for being shown before dismissal, so this works whether
     * or not any dialog was ever created.
     */
    public void dismissDialogs() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (emotionPopup != null && emotionPopup.isShowing()) {
            emotionPopup.dismiss();
        }
    }
    
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
    
    /**
     * Runs on create and on every resume, so the input bar shows the current login state.
     * Logged-out users get the default avatar and no VIP badge.
     */
    public void updateLoginState() {
        if (AccountPreferences.getLogin(context)) {
            commentText.setText("我来说几句…");
            userAvatar.setCircleImageUrl(AccountPreferences.getAvatarURL(context), R.drawable.avatar_online);
            if (AccountPreferences.isVip(context)) {
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
        } else {
            userAvatar.setCircleImageUrl("", R.drawable.avatar_online);
            commentText.setText("1秒登录，说说你的看法");
            vipImage.setVisibility(View.GONE);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_festival_comment, container, false);
        listView = (PullToRefreshExpandableListView) view.findViewById(R.id.list);
        
        listView.setPullAndRefreshListViewListener(new CommentRefreshListener(this));
        adapter = new CommentListAdapter(this);
        listView.setAdapter(adapter);
        headerController = new CommentHeaderControler(context, listView);
        headerController.initHeader();
        userAvatar = (AsyncImageView) view.findViewById(R.id.user_image);
        vipImage = (ImageView) view.findViewById(R.id.vip_image);
        commentText = (TextView) view.findViewById(R.id.comment_text);
        emotionButton = (ImageView) view.findViewById(R.id.emotion_btn);
        // Inflated without a parent; CommentCallback.showEmptyState hands it to the header
        // controller.
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_all_layout, null);
        commentText.setOnClickListener(new CommentSubmitListener(this));
        emotionButton.setOnClickListener(new EmojiSubmitListener(this));
        emotionPopup = new CommentDialog(this, context);
        updateLoginState();
        // Built after the views and listeners exist so its callbacks find them ready; the thread
        // key uses videoId as set at this moment.
        commentManager = new CommentPresenter(context, "vod_" + videoId, 0, "", new CommentCallback(this));
        loadComments();
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        updateLoginState();
    }
}
