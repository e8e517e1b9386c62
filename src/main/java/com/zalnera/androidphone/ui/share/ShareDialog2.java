/*
 * The all-targets share dialog with a title naming what is shared.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;

import com.zalnera.hebdai.xkj.androidphone.R;

/** The share targets for a programme, a related video or a live programme. */
public class ShareDialog2 extends ShareDialog {

	public ShareDialog2(Context context, ShareParams params, ShareCallback callback) {
		super(context, params, callback);
		// A params title "X" is formatted into share_title_of. Null params or a null title fall
		// back to the plain title.
		titleView.setText(params == null || params.getTitle() == null ? context.getString(R.string.share_title)
				: context.getString(R.string.share_title_of, params.getTitle()));
	}
}
