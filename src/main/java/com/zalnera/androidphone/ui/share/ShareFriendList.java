/*
 * Filled by ShareChannel.getFriends and searchFriends. users starts empty, and nextCursor feeds
 * the next call's cursor.
 */
package com.zalnera.androidphone.ui.share;

import java.util.ArrayList;

/** One page of friends on a share target, with the cursor of the next page. */
public class ShareFriendList {
	public ArrayList<ShareUser> users = new ArrayList<ShareUser>();
	public int nextCursor;
	public boolean hasMore;
	public int page;
}
