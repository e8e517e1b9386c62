/*
 * Base for the share targets. Subclasses set ctx and preferences and implement the share and
 * friend-list methods. ShareParams.shareTo sets shareTitle and then picks which share method to
 * call. isAvailable, logout and the token getters all work on the same preferences file.
 * ShareDialog drops the sign-in through logout when a share returns 3.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * A share target. Each keeps its sign-in (access token, screen name) in its own preferences file;
 * the share methods return the target's result code, getSuccessCode() when it went through.
 */
public abstract class ShareChannel {

	protected Context ctx;
	/**
	 * getAccessToken and getScreenName allow this to be null, but saveScreenName and logout need
	 * it set.
	 */
	protected SharedPreferences preferences;
	/** The title of what is being shared, set by the share dialog. */
	protected String shareTitle;

	public abstract String getName();

	public abstract int shareItem(ShareParams item);

	public abstract int shareImage(String path, String title);

	public abstract int shareImageUrl(String imageUrl, String title);

	public abstract int shareWebpage(String link, String title);

	public abstract int shareWebpageWithoutTitle(String link, String title);

	public abstract int shareText(String text);

	public abstract String getUserName(ShareUser user);

	public abstract String getRedirectUrl();

	public abstract int getMaxLength();

	public abstract ShareFriendList getFriends(int count, int cursor, int page);

	public abstract ShareFriendList searchFriends(String key, int count, int cursor, int page);

	/** Whether sharing can go ahead now: for a web target, that it is signed in. */
	public Boolean isAvailable() {
		// isEmpty covers both a missing token (null) and an empty one.
		return !TextUtils.isEmpty(getAccessToken());
	}

	/** 1: the app posts the share itself; 0: it hands the share to another app. */
	public int getShareType() {
		return 1;
	}

	/** The result code of a share that went through. */
	public int getSuccessCode() {
		// The same 11 that ShareDialog.isSuccess accepts; a target with another success code
		// overrides this method.
		return 11;
	}

	public String getAccessToken() {
		return preferences == null ? null : preferences.getString("access_token", null);
	}

	public String getScreenName() {
		return preferences == null ? null : preferences.getString("screen_name", null);
	}

	public void saveScreenName(String name) {
		// commit writes synchronously before it returns.
		preferences.edit().putString("screen_name", name).commit();
	}

	public String getShareTitle() {
		return shareTitle;
	}

	/** Forgets the sign-in. */
	public void logout() {
		// clear removes every key in this target's file, token and screen name alike, so
		// isAvailable turns false afterwards.
		preferences.edit().clear().commit();
	}
}
