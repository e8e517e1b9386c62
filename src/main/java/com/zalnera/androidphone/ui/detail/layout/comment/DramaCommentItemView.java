/*
 * Renders one top-level comment row with avatar, name, VIP and hot badges, time, support and reply
 * counts, and URL-decoded content. bindData fills every widget from a Comment and keeps it, along
 * with its parent, for later clicks. A tap on the support icon or its text sends a support request
 * and updates the count at once. A tap on the row or the reply icon opens the reply flow for a
 * logged-in user. dispatchTouchEvent records where each touch started on screen.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Author;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.emotion.EmotionHelper;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.net.URLDecoder;

public class DramaCommentItemView extends LinearLayout implements
		View.OnClickListener {

	protected Context context;
	protected ItemListener callback;
	protected AsyncImageView userImage;
	protected ImageView vipImage;
	protected ImageView hotImage;
	protected TextView usernameText;
	protected TextView contentText;
	protected TextView timeText;
	protected TextView supportText;
	protected TextView replyText;
	protected ImageView supportImage;
	protected ImageView replyImage;
	protected View dividerLine;
	protected Comment comment;
	protected Comment parentComment;
	protected boolean highlighted;
	/**
	 * Screen Y of the latest ACTION_DOWN; for example, a view top at 300 touched 40 pixels down
	 * gives 340.
	 */
	protected int touchScreenY;
	protected boolean hideTime = false;
	protected int position = -1;

	public DramaCommentItemView(Context context, ItemListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		initView();
	}

	/**
	 * The supported flag lives on the Comment, so any view bound to the same object will not send
	 * again. The flag and count change straight after sending, without waiting for
	 * SupportCallback.
	 */
	private void supportComment() {
		if (comment != null && !comment.supported) {
			CommentSender sender = new CommentSender();
			sender.sendSupport(getContext(), "zalnera", comment.getId() + "",
					new SupportCallback(this));
			comment.supported = true;
			comment.addSupportCount();
			supportText.setText(comment.getSupportCount() + "");
			supportImage.setImageResource(R.drawable.good_pressed);
		}
	}

	private void replyComment() {
		if (callback != null) {
			callback.onReply(parentComment, comment, false,true);
		}
	}

	/**
	 * The row, support icon, support text and reply icon all route their clicks to onClick.
	 */
	@SuppressWarnings("deprecation")
	protected void initView() {
		inflate(context, R.layout.drama_comment_view, this);
		userImage = (AsyncImageView) findViewById(R.id.user_image);
		vipImage = (ImageView) findViewById(R.id.vip_image);
		hotImage = (ImageView) findViewById(R.id.hot);
		usernameText = (TextView) findViewById(R.id.username);
		contentText = (TextView) findViewById(R.id.content);
		timeText = (TextView) findViewById(R.id.time);
		supportText = (TextView) findViewById(R.id.support_text);
		replyText = (TextView) findViewById(R.id.reply_text);
		supportImage = (ImageView) findViewById(R.id.support_image);
		replyImage = (ImageView) findViewById(R.id.reply_image);
		dividerLine = findViewById(R.id.divider_line);
		setOnClickListener(this);
		supportImage.setOnClickListener(this);
		supportText.setOnClickListener(this);
		replyImage.setOnClickListener(this);
		AppHelper.refreshParentView(supportImage);
		AppHelper.refreshParentView(replyImage);
		setBackgroundColor(-328966);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Returns without changing anything when either comment is null. Each bind also resets
	 * highlighted to true, whatever setHighlighted set earlier.
	 */
	public void bindData(Comment comment, Comment parent, boolean hideTime,
			int position) {
		if (comment == null || parent == null) {
			return;
		}
		this.comment = comment;
		this.parentComment = parent;
		this.hideTime = hideTime;
		this.position = position;
		highlighted = true;

		if (comment.isHot()) {
			hotImage.setVisibility(View.VISIBLE);
		} else {
			hotImage.setVisibility(View.GONE);
		}
		// The divider is hidden when the comment carries inline replies, so the reply rows below
		// it follow without a line.
		dividerLine.setVisibility(View.VISIBLE);
		if (comment.getReplys() != null && comment.getReplys().size() > 0) {
			dividerLine.setVisibility(View.GONE);
		}
		Author author = comment.getAuthor();
		if (author != null) {
			// Nickname is preferred; the username is used only when the nickname is empty.
			String name = TextUtils.isEmpty(author.getNickName()) ? author.getUserName() : author
					.getNickName();
			usernameText.setText(name == null ? "" : name);
			userImage.setCircleImageUrl(author.getAvatar(), R.drawable.avatar_online);
			// The badge shows only for vipType "1" or "2"; any other value, null included, hides
			// it.
			if (author.getVipType() != null
					&& (author.getVipType().equals("1") || author.getVipType().equals("2"))) {
				vipImage.setVisibility(View.VISIBLE);
			} else {
				vipImage.setVisibility(View.GONE);
			}
			LayoutParams params = new LayoutParams(DisplayUtil.dip2px(
					getContext(), 13.0), DisplayUtil.dip2px(getContext(), 13.0));
			params.setMargins(0, 0, 8, 0);
		} else {
			usernameText.setText("");
			userImage.setImageDrawable(null);
			vipImage.setVisibility(View.GONE);
		}
		if (hideTime) {
			timeText.setVisibility(View.GONE);
		} else {
			timeText.setText(DateUtils.getTimeForShow(comment.getCreateTime()));
			timeText.setVisibility(View.VISIBLE);
		}

		if (comment.supported) {
			supportImage.setImageResource(R.drawable.good_pressed);
		} else {
			supportImage.setImageResource(R.drawable.good_normal);
		}

		// Concatenating with "" lets a null count and a zero count both be checked as strings, and
		// both show blank. For example, 0 shows "" and 12 shows "12".
		supportText.setText("null".equals(comment.getSupportCount() + "")
				|| "0".equals(comment.getSupportCount() + "") ? "" : (comment.getSupportCount() + ""));
		replyText.setText("null".equals(comment.getReplyCount() + "")
				|| "0".equals(comment.getReplyCount() + "") ? "" : (comment.getReplyCount() + ""));
		try {
			String encoded = URLDecoder.decode(comment.getContent(), "UTF-8");
			int spanIndex = 0;
			StringBuilder builder = new StringBuilder();
			// A nonzero replyToId adds the target's name (nickname first) and a colon before the
			// content. spanIndex records that prefix length and is 0 when no name was found.
			if (comment.getReplyToId() != 0) {
				String username = comment.getReplyToUserName();
				String censoredName = comment.getReplyToNickName();
				if (!TextUtils.isEmpty(username)
						|| !TextUtils.isEmpty(censoredName)) {
					if (!TextUtils.isEmpty(censoredName)) {
						builder.append("").append(censoredName)
								.append(":");
					} else {
						if (!TextUtils.isEmpty(username)) {
							builder.append("").append(username)
									.append(":");
						}
					}

				}
				spanIndex = builder.length();
			}
			builder.append(encoded);
			// -1 tells getEmotionText there is no second name span in this row.
			contentText.setText(EmotionHelper.getEmotionText(getContext(),
					builder.toString(), spanIndex, -1));
		} catch (Exception e) {
			contentText.setText(comment.getContent());
			LogUtils.error("decode error" + comment.getContent());
		}

	}

	/**
	 * Any value set here is overwritten with true by the next bindData.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the touch-down position is recorded. The event is still dispatched normally, so
		// children and click handling receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			int y = (int) ev.getY();
			touchScreenY = location[1] + y;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Support clicks are checked first by view id. The row itself and the reply icon share the
		// login check.
		if (v.getId() == R.id.support_image || v.getId() == R.id.support_text) {
			supportComment();
		} else if (v == this || v.getId() == R.id.reply_image) {
			if (!AccountPreferences.getLogin(getContext())) {
				if (getContext() instanceof Activity) {
					DetailHelper
							.showLoginPrompt((Activity) getContext(), getContext()
									.getString(R.string.dialog_title),
									getContext().getString(
											R.string.detail_if_login),
									1);
				} else {
					ChannelDetailToastUtil.showCustomToast(getContext(),
							context.getString(R.string.detail_if_login), 0,
							true);
				}
			} else {
				replyComment();
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
	}
}
