/*
 * Collects one ad request's values, most of them with defaults, and turns them into the server's
 * query parameters in toParams. getType, isOffline and isOfflinePreAd work out the kind of request
 * from the position, platform and file name.
 */
package com.zalnera.android.ad;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Where and for what an ad is asked: the position, the content (sid, vid, catalogue id, its length
 * in seconds, title, channel type) and how it plays. A context whose offlineType is the offline
 * platform and that names a downloaded file is an offline one: its ads are those stored for that
 * file.
 */
public class AdContext {

	public final String positionId;
	/**
	 * The string fields start empty, not null, so toParams never puts null for them; channelVid
	 * and playType have no default and may be null.
	 */
	private String sid = "";
	private String vid = "";
	private String cid = "";
	private long duration;
	private String title = "";
	private String channelType = "";
	/**
	 * Stays -1 until set, so AdManager sends "lastad=-1" for a context where it was never set.
	 */
	private long durationSinceLastAd = -1;

	public boolean autoPlay = true;
	/** 0 full screen, 1 not. */
	public int screenMode;
	public String playType;
	public String channelVid;
	public boolean isLocal;
	/** The platform asked for: OFFLINE_PLATFORM for a download's ads, otherwise none. */
	public String offlineType;
	/** The downloaded file whose offline ads these are. */
	public String fileName;
	public int requestType = 1;

	public AdContext(String positionId) {
		this.positionId = positionId;
	}

	public AdContext(String positionId, String sid, String vid, String cid, long duration) {
		this(positionId);
		this.sid = sid;
		this.vid = vid;
		this.cid = cid;
		this.duration = duration;
	}

	public String getPositionId() {
		return positionId;
	}

	/** EXIT_AD_TYPE for the exit ad's position, VAST_AD_TYPE for all others. */
	public String getType() {
		// Only a position id equal to "exit" selects the exit type.
		return AdConstants.EXIT_AD_TYPE.equals(positionId) ? AdConstants.EXIT_AD_TYPE : AdConstants.VAST_AD_TYPE;
	}

	/** The video's id, or the sid when there is none. */
	public String getContentId() {
		// e.g. an empty vid and sid "s1" give "s1"; a null vid counts as empty too.
		return TextUtils.isEmpty(vid) ? sid : vid;
	}

	public boolean isOffline() {
		// Both must hold: the offline platform, and a non-empty file name.
		return AdConstants.OFFLINE_PLATFORM.equals(offlineType) && !TextUtils.isEmpty(fileName);
	}

	public void setPlatform(String platform) {
		this.offlineType = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The channel's type (not the ad type, which getType gives). */
	public void setType(String channelType) {
		this.channelType = channelType;
	}

	public void setDurationSinceLastAd(long seconds) {
		this.durationSinceLastAd = seconds;
	}

	public long getDurationSinceLastAd() {
		return durationSinceLastAd;
	}

	/** The ad server's query parameters of this context. */
	Bundle toParams() {
		// With the defaults: screen "0", auto "1", local "0", rt "1", and plt "aph" while
		// offlineType is empty; olen is the length as text, e.g. 1800 gives "1800".
		Bundle b = new Bundle();
		b.putString("pos", positionId);
		b.putString("sid", sid);
		b.putString("vid", vid);
		b.putString("cid", cid);
		b.putString("olen", String.valueOf(duration));
		b.putString("title", title);
		b.putString("chtype", channelType);
		b.putString("chid", channelVid);
		b.putString("ptype", playType);
		b.putString("screen", String.valueOf(screenMode));
		b.putString("auto", autoPlay ? "1" : "0");
		b.putString("local", isLocal ? "1" : "0");
		b.putString("plt", TextUtils.isEmpty(offlineType) ? "aph" : offlineType);
		b.putString("rt", String.valueOf(requestType));
		return b;
	}

	/** An offline context at the pre-roll position: its stored ads play before the download. */
	public boolean isOfflinePreAd() {
		// Only the pre-roll position qualifies; any other offline position gives false.
		return isOffline() && AdConstants.PRE_ROLL.equals(positionId);
	}
}
