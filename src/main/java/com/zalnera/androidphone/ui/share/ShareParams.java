/*
 * Describes one share. Each constructor fills title, description, picture, ChannelRef and the page
 * address from its source. shareTo then sets the target's shareTitle and chooses among text, web
 * page and card. getText and getArticle derive the text and card from these fields. The address is
 * built once at construction, so later changes to ChannelRef do not alter it.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * What is shared: a programme (with its episode), a related video, a live programme, a web page
 * (type 4) or a plugin's programme; its title, description, picture and the page address.
 */
public class ShareParams {

	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_LIVE = 2;
	public static final int TYPE_RELATED = 3;
	public static final int TYPE_WEB = 4;

	/**
	 * Each %d takes a long from ChannelRef; the video page takes channelId first, then videoId.
	 */
	static final String VIDEO_PAGE = "http://m.video.example/share/vod?cid=%d&vid=%d";
	static final String LIVE_PAGE = "http://m.video.example/share/live?id=%d";

	/** The programme a share is of; the share-ticket server knows it by channelId. */
	public static class ChannelRef {
		public long channelId;
		/**
		 * Both default to 0, so a missing detail or video puts 0 into the address.
		 */
		public long videoId;
	}

	protected int type;
	protected String title;
	protected String description;
	protected String imageUrl;
	protected String url;
	protected final ChannelRef channelInfo = new ChannelRef();

	protected ShareParams() {
	}

	/** A plugin's programme: the channel's name and the programme's. */
	public ShareParams(int type, String channelName, String programName) {
		// Leaves url and picture null, so shareTo shares plain text.
		this.type = type;
		this.title = channelName;
		this.description = programName;
	}

	public ShareParams(Context context, ChannelDetail detail, VideoItem video) {
		this(context, detail, video, null);
	}

	/** A programme's episode, recommended by the user named (when there is one). */
	public ShareParams(Context context, ChannelDetail detail, VideoItem video, String nickName) {
		type = TYPE_VIDEO;
		if (detail != null) {
			channelInfo.channelId = detail.getVid();
			title = detail.getTitle();
			imageUrl = detail.getImgurl();
		}
		if (video != null) {
			channelInfo.videoId = video.getVid();
			description = video.getTitle();
		}
		if (!TextUtils.isEmpty(nickName)) {
			// The nickname is combined with the episode title, or with the programme title when
			// there is no video.
			description = context.getString(R.string.share_recommend_by, nickName, description == null ? title : description);
		}
		// channelId 12 and videoId 34 fill the two %d in that order.
		url = String.format(VIDEO_PAGE, channelInfo.channelId, channelInfo.videoId);
	}

	public ShareParams(Context context, RelatedItem item) {
		type = TYPE_RELATED;
		if (item != null) {
			channelInfo.channelId = item.getChannelId();
			channelInfo.videoId = item.getVid();
			title = item.getTitle();
			imageUrl = item.getImagePath();
		}
		// Always the default text, whatever the item holds.
		description = context.getString(R.string.share_default_text);
		url = String.format(VIDEO_PAGE, channelInfo.channelId, channelInfo.videoId);
	}

	public ShareParams(Context context, LiveProgram live) {
		type = TYPE_LIVE;
		if (live != null) {
			channelInfo.channelId = live.getId();
			channelInfo.videoId = live.getVid();
			title = live.getTitle();
			imageUrl = live.getImgUrl();
		}
		description = context.getString(R.string.share_default_text);
		// The live page uses only channelId; videoId is kept but not put into the address.
		url = String.format(LIVE_PAGE, channelInfo.channelId);
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public ChannelRef getChannelInfo() {
		return channelInfo;
	}

	/** Title, description and picture, for targets that show a card. */
	public ShareArticle getArticle() {
		// Null when both are empty, which sends shareTo down the text path.
		return TextUtils.isEmpty(title) && TextUtils.isEmpty(description) ? null
				: new ShareArticle(title, description, imageUrl);
	}

	/** The text for targets that take plain text: title and description. */
	public String getText() {
		// Title "A" with description "A" or null gives "A"; "A" and "B" give "A B"; null and "B"
		// give "B"; both null give "".
		if (TextUtils.isEmpty(description) || description.equals(title)) {
			return title == null ? "" : title;
		}
		return TextUtils.isEmpty(title) ? description : title + " " + description;
	}

	/**
	 * Shares to the target: a web target posts the text with the address (the text alone when
	 * there is no address); a target that shows cards gets the card.
	 */
	int shareTo(ShareChannel channel) {
		// Set before dispatch, so the target can read getShareTitle during the share.
		channel.shareTitle = title;
		// Web targets, a missing card or a missing address all take this branch. Example: a
		// ShareParam with url and title sent to a non-ShareProvider target skips it and gets
		// shareItem.
		if (channel instanceof ShareProvider || getArticle() == null || TextUtils.isEmpty(url)) {
			if (TextUtils.isEmpty(url)) {
				return channel.shareText(getText());
			}
			return channel.shareWebpage(url, getText());
		}
		return channel.shareItem(this);
	}
}
