/*
 * Lets error handling tell which stage of stream resolution failed.
 */
package com.zalnera.androidphone.ui.videoplayer;

/** What a streaming error is about: the channel detail, or the play address. */
enum ErrorType {
	DetailError, PlayError
}
