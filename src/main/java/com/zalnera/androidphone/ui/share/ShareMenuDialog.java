/*
 * A share menu that never shares by itself. The tapped target number, with the stored vid, goes to
 * the detail activity, which opens its own share dialog. type only picks the title.
 */
package com.zalnera.androidphone.ui.share;

import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The detail page's share menu: a target tapped opens the page's share dialog for that target and
 * the episode set here. Type 0: opened from the page; 1: from the player.
 */
public class ShareMenuDialog extends ShareDialog {

	private final ChannelDetailActivity activity;
	private long vid;
	private int type;

	public ShareMenuDialog(ChannelDetailActivity activity, int type) {
		// Null params and callback are fine here, because onChannelSelected is overridden and the
		// base share is never reached.
		super(activity, null, null);
		this.activity = activity;
		setType(type);
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public void setType(int type) {
		this.type = type;
		titleView.setText(type == 1 ? R.string.share_playing : R.string.share_title);
	}

	public int getType() {
		return type;
	}

	@Override
	protected void onChannelSelected(int channel) {
		// Expects vid within int range, since the cast keeps only its low 32 bits.
		activity.showShareDialogForResult(channel, (int) vid);
	}
}
