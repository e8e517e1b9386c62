/*
 * Plain record of one download with public fields that other code reads and writes directly. Being
 * Serializable lets the whole record be handed on as one value.
 */
package com.zalnera.android.download.provider;

import java.io.Serializable;

/**
 * One download, as stored in the downloads table: what is fetched (mUri, or appLink when there is
 * none) into which file, its state (mControl), its progress, and what it is of (a video of a
 * channel, an app, an ad's material).
 */
public class DownloadInfo implements Serializable {

	/**
	 * These are the values mControl and lastControl take in the table, so changing a number
	 * changes what rows already stored mean.
	 */
	public static final int CONTROL_WAIT = 0;
	public static final int CONTROL_RUN = 1;
	public static final int CONTROL_PAUSED = 2;
	public static final int CONTROL_DONE = 3;
	public static final int CONTROL_ERROR = 4;

	public int mId;
	public String mUri;
	/** The name wished for the file; the file goes in the folder of its kind. */
	public String mHint;
	public String mFileName;
	public String mMimeType;
	/**
	 * A new record is waiting until something runs it.
	 */
	public int mControl = CONTROL_WAIT;
	/** The state to take again when the app starts: CONTROL_RUN to carry on, else stay paused. */
	public int lastControl = CONTROL_PAUSED;
	/**
	 * -1 marks the total as unknown, so any share-of-total figure must first check that it is
	 * above 0.
	 */
	public long mTotalBytes = -1;
	public long mCurrentBytes;
	/** Bytes a second while running; not stored. */
	public long mSpeedBytes;
	public String mTitle;
	public String mPackage;

	public String appLink;
	public String appIcon;
	public String appPackage;
	public String appSid;

	public long channelVid;
	public String channelName;
	public String channelType;
	public String channelVt;
	public String channelImgurl;
	public String channelAct;
	public String channelMark;
	public int channelDuration;
	public long videoId;
	public String videoTitle;
	public String videoSolturl;
	public String videoDate;
	/** How many videos of the channel are downloaded, where a query counts them; -1 when not. */
	public int videoCount = -1;
	public int readCount;
	public int ft;
	public String virtualWeburl;
	public String virtualExtid;
	public String virtualSiteid;
}
