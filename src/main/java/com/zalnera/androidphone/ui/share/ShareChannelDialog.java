package com.zalnera.androidphone.ui.share;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.share.ShareTicketManager;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Shares an episode to one target (all targets when the number is none of them). A signed-in VIP
 * shares with a share ticket: the ticket server is asked first, and the share follows its yes.
 */
public class ShareChannelDialog extends ShareDialog {

	public ShareChannelDialog(Context context, ShareParams params, ShareCallback callback, int channel, int vid) {
		super(context, params, callback, channel >= CHANNEL_WEIXIN && channel <= CHANNEL_SINA ? channel : 0);
		if (vid != 0 && params != null) {
			params.getChannelInfo().videoId = vid;
			params.url = String.format(ShareParams.VIDEO_PAGE, params.getChannelInfo().channelId, params.getChannelInfo().videoId);
		}
		titleView.setText(usesTicket() ? R.string.share_with_ticket : R.string.share_title);
	}

	private boolean usesTicket() {
		return AccountPreferences.getLogin(context) && AccountPreferences.isVip(context);
	}

	@Override
	protected void onChannelSelected(int channel) {
		if (usesTicket()) {
			ShareTicketManager.getInstance().useShareTicket(context, channel, params, callback);
		} else {
			super.onChannelSelected(channel);
		}
	}
}
