/*
 * Builds the tip shown over a player that cannot play and places it in the given container. The
 * single static method inflates one layout and fills its message and action label by type. The two
 * constants pick the mobile-data or no-network wording, and any other value is shown as an error
 * code in the message. Optional free-data and close buttons appear only when a listener is given
 * for them.
 */
package com.zalnera.androidphone.ui.videoplayer.tip;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The tip that covers a small player when it cannot play: on a mobile network (TYPE_MOBILE, with
 * the operator's free-data offer when one is given), with no network (TYPE_NO_NETWORK), or after
 * an error, whose code it shows with a feedback button.
 */
public class PlayTipHelper {
	public static final int TYPE_MOBILE = 1000;
	public static final int TYPE_NO_NETWORK = 1001;

	private PlayTipHelper() {
	}

	/**
	 * Replaces what the container shows with the tip of the given type. The action button plays
	 * anyway, retries, or sends feedback; the close button shows only with a close listener.
	 */
	public static View showTip(ViewGroup container, int type, Context context, View.OnClickListener actionListener,
			View.OnClickListener unicomListener, View.OnClickListener closeListener, boolean fullScreen) {
		// Earlier content is removed first, so repeated calls never stack tips.
		container.removeAllViews();
		// Inflated without attaching, so the layout params given when it is added below are the
		// ones that apply.
		View tip = LayoutInflater.from(context).inflate(R.layout.player_tip_view, container, false);
		TextView text = (TextView) tip.findViewById(R.id.tip_text);
		TextView action = (TextView) tip.findViewById(R.id.tip_action);
		TextView unicom = (TextView) tip.findViewById(R.id.tip_unicom);
		View close = tip.findViewById(R.id.tip_close);
		if (type == TYPE_MOBILE) {
			text.setText(R.string.player_mobile_confirm);
			action.setText(R.string.player_mobile_continue);
		} else if (type == TYPE_NO_NETWORK) {
			text.setText(R.string.player_error_network);
			action.setText(R.string.player_retry);
		} else {
			// Any type other than the two constants is formatted into the message as an error
			// code.
			text.setText(context.getString(R.string.player_error_code, type));
			action.setText(R.string.player_feedback);
		}
		// Larger text in full screen: 18 dp instead of 14 dp.
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fullScreen ? 18 : 14);
		action.setOnClickListener(actionListener);
		// The free-data and close buttons are hidden when their listener is null and shown
		// otherwise; the listener is assigned either way.
		unicom.setVisibility(unicomListener == null ? View.GONE : View.VISIBLE);
		unicom.setOnClickListener(unicomListener);
		close.setVisibility(closeListener == null ? View.GONE : View.VISIBLE);
		close.setOnClickListener(closeListener);
		// The tip fills the container in both directions.
		container.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return tip;
	}
}
