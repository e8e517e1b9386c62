/*
 * Renders one reply under a parent comment as a single line of text, followed by an optional
 * divider. The line holds the author name, optionally the replied-to name, a colon and the
 * URL-decoded content. bindData picks each of the three display names from nickname or username
 * and strips the filter words from them. It then passes the text and two span offsets to
 * EmotionHelper. Tapping the row opens the reply flow through ItemListener for a logged-in user;
 * otherwise it shows a login prompt or a toast.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.model.Author;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.emotion.EmotionHelper;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

public class DramaCommentChildItemView extends LinearLayout implements
		View.OnClickListener {
	protected Context context;
	protected ItemListener callback;
	protected TextView contentText;
	protected View dividerLine;
	protected Comment comment;
	protected Comment parentComment;
	protected int position;
	
	/**
	 * Substrings removed from every name shown in the line by removeFilterWords.
	 */
	List<String> filterWords = Arrays.asList("", "", "", "", "", "", "", "", "", "", "", "");

	public DramaCommentChildItemView(Context context, ItemListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		initView();
		setOnClickListener(this);
	}
	
	/**
	 * A null name comes back as an empty string, so callers can safely call equals on the result.
	 * The filter words are applied in list order. Each whole-name check compares against the name
	 * as left by the earlier removals.
	 */
	private String removeFilterWords(String src) {
		if (src == null) {
			src = "";
		} else {
			for (String filter : filterWords) {
				// a name that is exactly a filter word is kept as it is
				if (!src.equals(filter)) {
					src = src.replace(filter, "");
				}
			}
		}
		return src;
	}

	private void initView() {
		inflate(context, R.layout.drama_comment_child_view, this);
		contentText = (TextView) findViewById(R.id.content);
		dividerLine = findViewById(R.id.divider_line);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(-328966);
	}

	private void openReply() {
		if (callback != null) {
			callback.onReply(parentComment, comment, false,true);
		}
	}

	public void bindData(Comment comment, Comment parent, int position,
			boolean showDivider) {
		if (comment == null || parent == null) {
			return;
		}
		this.comment = comment;
		this.parentComment = parent;
		this.position = position;
		
		String parentName = null;
		
		Author author = comment.getAuthor();
		String authorName = null;
		if (author != null) {
			// Nickname is preferred; the username is used only when the nickname is empty.
			authorName = TextUtils.isEmpty(author.getNickName()) ? author.getUserName() : author
					.getNickName();
		}
		authorName = removeFilterWords(authorName);
		
		String commentName = TextUtils.isEmpty(comment.getReplyToNickName()) ? comment.getReplyToUserName()
				: comment.getReplyToNickName();
		commentName = removeFilterWords(commentName);
		
		Author parentAuthor = parent.getAuthor();
		if (parentAuthor != null) {
			parentName = TextUtils.isEmpty(parentAuthor.getNickName()) ? parentAuthor
					.getUserName() : parentAuthor.getNickName();
		}
		parentName = removeFilterWords(parentName);
		
		
		// The divider is hidden first and shown only when the caller asks for it and the parent
		// has at most five replies. For example, a parent with 6 replies never shows it.
		dividerLine.setVisibility(View.GONE);
		if (showDivider) {
			if (parent != null && parent.getReplyCount() <= 5) {
				dividerLine.setVisibility(View.VISIBLE);
			}
		}
		try {
			// A malformed percent escape or null content throws here. The catch then shows the raw
			// content instead.
			String encodeString = URLDecoder.decode(comment.getContent(), "UTF-8");
			// When the author name or decoded content is empty, nothing is set, and the TextView
			// keeps its earlier text.
			if (!TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(encodeString)) {
				StringBuilder builder = new StringBuilder();			
				// Stays -1 unless the replied-to name is appended. It is passed to getEmotionText
				// as the start of that name's span.
				int commentNameIndex = -1;
				// When the reply targets the parent's author, only the replier's name is shown.
				// For example, parent "Ann" with a reply from "Bo" to "Ann" gives "Bo: text". The
				// next branch covers an author replying under their own comment, where all three
				// names match.
				if (!TextUtils.isEmpty(parentName) && (parentName.equals(commentName)) && !parentName.equals(authorName)) {
					builder.append(authorName);
				} else if ((authorName.equals(parentName)) && parentName.equals(commentName)) {
					builder.append(authorName);
				} else if(!TextUtils.isEmpty(commentName)) {
					// A reply aimed at someone other than the parent author shows both names, and
					// commentNameIndex marks where the target's part begins.
					builder.append(authorName);
					commentNameIndex = builder.length();
				    builder.append("").append(commentName);
				}else{
					builder.append(authorName);    
				}
				builder.append(": ");
				// Marks the end of the "name: " prefix for styling; for author "Bo" it is 4.
				int spanEndIndex = builder.length();
				builder.append(encodeString);
				contentText.setText(EmotionHelper.getEmotionText(context,
					builder.toString(), spanEndIndex, commentNameIndex));
			}
		} catch (Exception e) {
			contentText.setText(comment.getContent());
			LogUtils.error("set comment error");
		}
	}

	@Override
	public void onClick(View v) {
		// Only taps on the row itself react, and a login check comes before opening the reply.
		if (v == this) {
			if (!AccountPreferences.getLogin(getContext())) {
				// An Activity context can host the login dialog; any other context falls back to a
				// toast.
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
				openReply();
			}
		}
	}
}
