/*
 * Classifies a push path by its prefix; of never returns null.
 */
package com.zalnera.androidphone.push;

/** What a push topic carries, told by its path. */
public enum PushMessageType {
	/** A live channel's bullet comments: "danmu/..." */
	DANME_LIVE,
	/** A sports live page: "mobile/sports/..." */
	SPORTS_LIVE,
	OTHER;

	public static PushMessageType of(String path) {
		// A null or unmatched path gives OTHER, while "mobile/sports/x" gives SPORTS_LIVE.
		if (path == null) {
			return OTHER;
		}
		if (path.startsWith("danmu/")) {
			return DANME_LIVE;
		}
		return path.startsWith("mobile/sports/") ? SPORTS_LIVE : OTHER;
	}
}
