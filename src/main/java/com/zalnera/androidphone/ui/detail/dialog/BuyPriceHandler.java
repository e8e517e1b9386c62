/*
 * Applies a reloaded price to the buy dialog's single-episode row on the handler's thread. Message
 * 1 carries a CommentInfo. A VIP account uses its VIP price and others its promote price, and a
 * price of zero or less hides both row views. The dialog is held weakly, so a message that arrives
 * after it is gone is dropped.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;

class BuyPriceHandler extends Handler {

	WeakReference<BuyDramaDialog> dialogRef = null;

	public BuyPriceHandler(BuyDramaDialog dialog) {
		this.dialogRef = new WeakReference<BuyDramaDialog>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages without a payload are ignored whatever their code.
		if (msg == null || msg.obj == null) {
			return;
		}
		if (msg.what == 1) {
			if (dialogRef == null || dialogRef.get() == null) {
				return;
			}
			CommentInfo info = (CommentInfo) msg.obj;
			if (info == null || info.getPriceInfo() == null) {
				return;
			}
			if (AccountPreferences.isVip(dialogRef.get().context)) {
				// Example: a VIP account with vipPrice 0 hides both views; with 12 it shows the
				// title and 12 through the price string.
				if (info.getPriceInfo().getVipPrice() <= 0) {
					dialogRef.get().singleDrama.setVisibility(View.GONE);
					dialogRef.get().buySingleDrama.setVisibility(View.GONE);
				} else {
					dialogRef.get().singleDrama.setVisibility(View.VISIBLE);
					dialogRef.get().buySingleDrama.setVisibility(View.VISIBLE);
					dialogRef.get().singleDrama.setText(dialogRef.get().context
							.getString(R.string.buy_single_drama,
									info.getPriceInfo().getTitle()));
					dialogRef.get().buySingleDrama.setText(dialogRef.get().context
							.getString(R.string.buy_drama, info.getPriceInfo().getVipPrice()));
				}
			} else {
				if (info.getPriceInfo().getPromotePrice() <= 0) {
					dialogRef.get().singleDrama.setVisibility(View.GONE);
					dialogRef.get().buySingleDrama.setVisibility(View.GONE);
				} else {
					dialogRef.get().singleDrama.setVisibility(View.VISIBLE);
					dialogRef.get().buySingleDrama.setVisibility(View.VISIBLE);
					dialogRef.get().singleDrama.setText(dialogRef.get().context
							.getString(R.string.buy_single_drama,
									info.getPriceInfo().getTitle()));
					dialogRef.get().buySingleDrama.setText(dialogRef.get().context
							.getString(R.string.buy_drama, info.getPriceInfo().getPromotePrice()));
				}
			}
		}
	}
}
