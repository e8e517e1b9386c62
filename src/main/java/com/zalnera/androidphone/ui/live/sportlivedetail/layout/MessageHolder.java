/*
 * The fields are filled by ViewFactory.makeView, and the holder is stored as the row's tag.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/** The avatar and text of one message row of the chat preview. */
class MessageHolder {
    AsyncImageView avatar;
    TextView message;
}
