/*
 * The dialog binds one button per target, each tagged with its channel number. A tap dismisses the
 * dialog and calls onChannelSelected, which subclasses override. The static share method creates
 * the target and, for a ShareProvider without a token, opens the sign-in dialog and retries
 * afterwards. Otherwise it runs params.shareTo on a pool thread and posts the result to the main
 * looper. deliver handles the share-ticket award before passing the result to the callback or to a
 * toast.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.share.ShareTicketManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.share.oauth.ShareOAuthDialog;
import com.zalnera.androidphone.ui.share.sina.SinaShare;
import com.zalnera.androidphone.ui.share.weixin.WeixinShare;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The share targets (WeChat friends, WeChat moments, Weibo) for what the params describe. A tap
 * shares there in the background; the callback hears how it ended (without one, a toast says).
 * Weibo asks for a sign-in first when it has none.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Target numbers. 0 is reserved for showing all targets (onlyChannel).
	 */
	public static final int CHANNEL_WEIXIN = 1;
	public static final int CHANNEL_WEIXIN_TIMELINE = 2;
	public static final int CHANNEL_SINA = 3;

	protected final Context context;
	protected final ShareParams params;
	protected final ShareCallback callback;
	/** The one target offered, 0 for all. */
	protected final int onlyChannel;
	/**
	 * Protected so that subclasses can retitle it after calling super.
	 */
	protected TextView titleView;

	public ShareDialog(Context context, ShareParams params, ShareCallback callback) {
		this(context, params, callback, 0);
	}

	protected ShareDialog(Context context, ShareParams params, ShareCallback callback, int onlyChannel) {
		super(context, R.style.dim_back_dialog);
		this.context = context;
		this.params = params;
		this.callback = callback;
		this.onlyChannel = onlyChannel;
		setContentView(R.layout.share_dialog);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.share_title);
		bindTarget(R.id.share_weixin_friend, CHANNEL_WEIXIN);
		bindTarget(R.id.share_weixin_timeline, CHANNEL_WEIXIN_TIMELINE);
		bindTarget(R.id.share_weibo, CHANNEL_SINA);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	private void bindTarget(int id, int channel) {
		View view = findViewById(id);
		// The tag carries the channel number to onClick. The cancel button has no tag, so it only
		// dismisses.
		view.setTag(channel);
		view.setOnClickListener(this);
		// With onlyChannel 3, only the Weibo button stays visible; with 0, all three do.
		view.setVisibility(onlyChannel == 0 || onlyChannel == channel ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the dialog is gone on every path, including when the sign-in dialog
		// opens.
		dismiss();
		if (v.getTag() instanceof Integer) {
			onChannelSelected((Integer) v.getTag());
		}
	}

	/** A target was tapped. */
	protected void onChannelSelected(int channel) {
		share(context, channel, params, callback);
	}

	/** The target of this number, null for an unknown one. */
	public static ShareChannel createChannel(Context context, int channel) {
		switch (channel) {
			case CHANNEL_WEIXIN:
			case CHANNEL_WEIXIN_TIMELINE:
				return new WeixinShare(context, channel);
			case CHANNEL_SINA:
				return new SinaShare(context);
			default:
				return null;
		}
	}

	/** Shares to the target at once, after a sign-in where it needs one. */
	public static void share(final Context context, final int channel, final ShareParams params,
			final ShareCallback callback) {
		final ShareChannel target = createChannel(context, channel);
		// An unknown target or missing params is reported at once with -1, without starting a
		// thread.
		if (target == null || params == null) {
			deliver(context, channel, -1, null, callback);
			return;
		}
		// Only ShareProvider targets go through sign-in here. The runnable calls share again after
		// a successful sign-in, and isAvailable is then checked afresh.
		if (target instanceof ShareProvider && !target.isAvailable()) {
			new ShareOAuthDialog(context, (ShareProvider) target, callback, new Runnable() {
				@Override
				public void run() {
					share(context, channel, params, callback);
				}
			}).show();
			return;
		}
		// Bound to the main looper, so the result reaches the UI thread whichever thread called
		// share.
		final Handler main = new Handler(Looper.getMainLooper());
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				int code;
				try {
					code = params.shareTo(target);
				} catch (Exception e) {
					LogUtils.error("share to " + channel + " failed: " + e);
					// Any exception from the target counts as -1, which the toast reports as a
					// generic failure.
					code = -1;
				}
				// an expired sign-in is dropped, so that the next share asks for a new one
				if (code == 3 && target instanceof ShareProvider) {
					target.logout();
				}
				final int result = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						// getName is read on the main thread, after the share has ended.
						deliver(context, channel, result, target.getName(), callback);
					}
				});
			}
		});
	}

	/** Shares to the target: with the dialog (offering only that target) or at once. */
	public static void show(Context context, int channel, ShareParams params, ShareCallback callback,
			boolean withDialog) {
		if (withDialog) {
			new ShareDialog(context, params, callback, channel).show();
		} else {
			share(context, channel, params, callback);
		}
	}

	static void deliver(Context context, int channel, int code, String name, ShareCallback callback) {
		ShareTicketManager tickets = ShareTicketManager.getInstance();
		// The ticket flag is cleared on every delivery, successful or not. The first-share award
		// is therefore requested at most once per ticket share, and only when the code is a
		// success.
		if (tickets.isTicketShared()) {
			tickets.setTicketShared(false);
			if (isSuccess(code)) {
				tickets.requestFirstShareAward(context);
			}
		}
		if (callback != null) {
			callback.onShareResult(channel, code, name);
		} else {
			// Without a callback, the user still sees a toast.
			showShareResult(context, channel, code);
		}
	}

	/** 11: handed to WeChat; 200: posted to Weibo. */
	public static boolean isSuccess(int code) {
		return code == 11 || code == 200;
	}

	/** Says how a share ended. */
	public static void showShareResult(Context context, int channel, int code) {
		// A null context shows nothing rather than failing in Toast.
		if (context == null) {
			return;
		}
		int text;
		if (isSuccess(code)) {
			text = R.string.weixin_errcode_success;
		} else if (code == 12) {
			text = R.string.share_weixin_unavailable;
		} else if (code == 3) {
			text = R.string.share_auth_expired;
		} else if (code == 4) {
			text = R.string.share_repeated;
		} else {
			// Any other code, including -1 from a failed or unknown share, gets the generic
			// failure text.
			text = R.string.share_failed;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
