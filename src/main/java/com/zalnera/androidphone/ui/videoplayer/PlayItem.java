/*
 * A value holder the player reads to decide how to play. Each constructor fills only the fields
 * for one kind of source, and the query methods derive mode, path, title and next video from
 * whichever fields are set. Several fields can be set together, so getMode checks them in a fixed
 * priority: live, then download, then channel or video. An item counts as local through localPath,
 * which the link and download constructors derive; that same path names the item for history.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Episode;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveEvent;

import java.io.File;
import java.util.List;

/**
 * One thing the player is asked to play: a channel's video (by channel or by bare vid), a live
 * program, a downloaded file, or a link or local file; with the play options that go with it.
 */
public class PlayItem {
	public ChannelInfo channelInfo;
	public Video video;
	public LiveProgram liveProgram;
	public DownloadInfo downloadInfo;
	/** The link asked for, and the local file it stands for when it is one. */
	public Uri uri;
	/**
	 * Set from a file, content or scheme-less link, or from a download's file name. Any non-empty
	 * value makes the item local.
	 */
	public String localPath;
	/** The address the cast device is sent. */
	public String url;
	/** Where to start, in milliseconds. */
	public long position;
	/** The caller's play type ("9" a download, "10" a push, "-1" a special file, ...). */
	public String type;
	/** Where the item was opened from, for the statistics; empty when the host names none (the controls take null for nothing to play). */
	public String source = "";
	public String viewFrom;
	public String orderTag;
	public boolean hasDanmu;
	public boolean vipTrial;
	/** Played as the next one of a run, not as the first. */
	public boolean continued;
	/** The requested quality is used even when it is the paid one. */
	public boolean useRequestedFt;
	/** Played from its start (no history position), and the click type it was opened with. */
	public boolean zeroSecond;
	public String ctp;
	public CommentInfo commentInfo;
	public CommentInfo channelComment;
	public CommentInfo liveComment;
	public List<LiveEvent> liveEvents;
	public List<Episode> episodes;
	/**
	 * The run given to the list constructor. When it is null, getVideos falls back to the
	 * channel's list.
	 */
	private List<Video> playlist;
	/**
	 * Set by the vid-only and list constructors. The channel constructor leaves it false even when
	 * a video is given.
	 */
	private boolean playByVid;

	public PlayItem() {
	}

	public PlayItem(Uri uri) {
		this(uri, 0);
	}

	public PlayItem(Uri uri, long position) {
		this.uri = uri;
		this.position = position;
		if (uri != null) {
			String scheme = uri.getScheme();
			// A missing scheme, as in "/sdcard/a.mp4", counts as local, and so do file and
			// content. http and other schemes stay remote, with localPath null.
			if (scheme == null || "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme)) {
				localPath = uri.toString();
			}
		}
	}

	public PlayItem(ChannelInfo channelInfo, Video video) {
		this.channelInfo = channelInfo;
		this.video = video;
	}

	/** A video known by its vid only; its channel is looked up before it plays. */
	public PlayItem(Video video) {
		this.video = video;
		this.playByVid = true;
	}

	/** A run of videos, starting at position. */
	public PlayItem(List<Video> videos, int position) {
		this.playlist = videos;
		this.playByVid = true;
		// A null list, or a negative or out-of-range position, leaves video null. The list is
		// still kept, but hasVideo is false.
		if (videos != null && position >= 0 && position < videos.size()) {
			this.video = videos.get(position);
		}
	}

	public PlayItem(LiveProgram liveProgram) {
		this.liveProgram = liveProgram;
	}

	public PlayItem(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
		if (downloadInfo != null) {
			// The download's file name becomes the local path, so a downloaded item is both
			// offline and local.
			this.localPath = downloadInfo.mFileName;
		}
	}

	public boolean isValid() {
		// True when any source field is set. A blank localPath on its own does not count.
		return video != null || channelInfo != null || liveProgram != null || downloadInfo != null
				|| uri != null || !TextUtils.isEmpty(localPath);
	}

	public boolean isLive() {
		return liveProgram != null;
	}

	public boolean isLocal() {
		return !TextUtils.isEmpty(localPath);
	}

	public boolean isOffline() {
		return downloadInfo != null;
	}

	public boolean isPlayByVid() {
		return playByVid;
	}

	public boolean hasVideo() {
		return video != null;
	}

	public boolean isPaid() {
		// Paid means the video's pay flag is exactly "1".
		return video != null && "1".equals(video.pay);
	}

	/** Local files and other sites' videos have no sound-only stream to switch to. */
	public boolean isAudioSwitchDisabled() {
		return isLocal() || (video != null && video.isVirtual());
	}

	public String getPlayPath() {
		// A local path wins over the link. A file link therefore gives its full link text either
		// way, and a download gives its file name.
		if (!TextUtils.isEmpty(localPath)) {
			return localPath;
		}
		return uri == null ? null : uri.toString();
	}

	/** The key local history is kept under. */
	public String getKey() {
		// Null for items with neither a path nor a link, such as a channel video.
		return getPlayPath();
	}

	public PlayMode getMode() {
		if (liveProgram != null) {
			return PlayMode.PLAYMODE_LIVE;
		}
		if (downloadInfo != null) {
			return PlayMode.PLAYMODE_DOWNLOADINFO;
		}
		if (channelInfo != null || video != null) {
			return PlayMode.PLAYMODE_CHANNEL;
		}
		return PlayMode.PLAYMODE_UNKNOWN;
	}

	/** The run the current video belongs to: the given list, else the channel's videos. */
	public List<Video> getVideos() {
		if (playlist != null) {
			return playlist;
		}
		// A channel supplies a list only when it is a ChannelDetail.
		if (channelInfo instanceof ChannelDetail) {
			return ((ChannelDetail) channelInfo).getVideoList();
		}
		return null;
	}

	/** The video after the current one in its run, or null at the end or with no run. */
	public Video getNextVideo() {
		List<Video> videos = getVideos();
		if (videos == null || video == null) {
			return null;
		}
		// Videos are matched by getVid, and the first match wins. The loop stops one short of the
		// end, so the last video has no next one. For example, vids 1, 2, 3 with current 2 give 3,
		// and with current 3 give null.
		for (int i = 0; i < videos.size() - 1; i++) {
			if (videos.get(i).getVid() == video.getVid()) {
				return videos.get(i + 1);
			}
		}
		return null;
	}

	/** How far a time-shifted live program reaches back from now, in milliseconds. */
	public int getTimeShiftDuration() {
		// With no program, or a start of 0 or less, there is no time shift.
		if (liveProgram == null || liveProgram.timeShiftStart <= 0) {
			return 0;
		}
		// ServerTime.now() is multiplied by 1000 to match the millisecond start. For example, now
		// 1000 and start 400000 give 600000.
		long duration = ServerTime.now() * 1000L - liveProgram.timeShiftStart;
		// A start in the future gives 0. The int result can hold about 24.8 days of milliseconds.
		return duration < 0 ? 0 : (int) duration;
	}

	public String getTitle(Context context) {
		// Titles are tried in the order video, live program, channel, download, and empty ones are
		// skipped.
		if (video != null && !TextUtils.isEmpty(video.getTitle())) {
			return video.getTitle();
		}
		if (liveProgram != null && !TextUtils.isEmpty(liveProgram.getTitle())) {
			return liveProgram.getTitle();
		}
		if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getTitle())) {
			return channelInfo.getTitle();
		}
		if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.mTitle)) {
			return downloadInfo.mTitle;
		}
		String path = getPlayPath();
		if (path == null) {
			return "";
		}
		String name = new File(Uri.parse(path).getPath() == null ? path : Uri.parse(path).getPath()).getName();
		int dot = name.lastIndexOf('.');
		// Only the last extension is dropped, and a leading dot is kept: "a.b.mp4" gives "a.b",
		// and ".hidden" stays as it is.
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
