/*
 * Footer row under a comment, showing its reply count as a tappable link handled by
 * AllCommentClickListener. bindData also takes a pending reply. It passes that reply to the
 * replies view only when the view exists and is visible, then drops it; otherwise it keeps the
 * reply stored.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.hebdai.xkj.androidphone.R;

public class ShowAllCommentView extends LinearLayout {
	protected Context context;
	protected ItemListener callback;
	protected TextView allCommentText;
	protected ActionListener listener;
	protected Comment comment;
	protected Comment pendingReply;
	protected DramaAllReplysView replysView;

	private int backgroundColor = -328966;

	public ShowAllCommentView(Context context, ActionListener listener, ItemListener callback){
		super(context);
		this.context = context;
		this.listener = listener;
		this.callback = callback;
		initView();
		setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(backgroundColor);
		// The left padding from the sub_comment dimension indents this row under its comment.
		setPadding(this.context.getResources().getDimensionPixelOffset(R.dimen.sub_comment), 0, 0, 0);
	}

	protected void initView() {
		inflate(context, R.layout.show_all_comment_layout, this);
		allCommentText = (TextView) this.findViewById(R.id.all_comment);
		allCommentText.setOnClickListener(new AllCommentClickListener(this));
	}

	/**
	 * A null comment leaves the previous binding in place. The link text ends with the reply
	 * count, for example "(12)".
	 */
	public void bindData(Comment comment, Comment pendingReply) {
		if (comment == null) {
			return;
		}
		this.comment = comment;
		this.pendingReply = pendingReply;
		allCommentText.setText("查看全部回复("+comment.getReplyCount()+")");
		// The pending reply is added to the top of the open replies list once and then cleared.
		// When the list is hidden or absent, it stays in pendingReply.
		if (replysView != null && this.pendingReply != null && replysView.getVisibility() == View.VISIBLE) {
			replysView.addReply(pendingReply);
			this.pendingReply = null;
		}
	}

}
