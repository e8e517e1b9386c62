/*
 * ShareDialog.deliver calls onShareResult with the target's name as the message. ShareOAuthDialog
 * calls onOAuthResult with the screen name once the sign-in is kept.
 */
package com.zalnera.androidphone.ui.share;

/**
 * Told how a share ended: the target (ShareDialog.CHANNEL_*), the target's result code (see
 * ShareDialog.isSuccess) and a message; and how a sign-in to a target that needs one ended.
 */
public interface ShareCallback {

	void onShareResult(int channelType, int resultCode, String message);

	void onOAuthResult(int resultCode, String message);
}
