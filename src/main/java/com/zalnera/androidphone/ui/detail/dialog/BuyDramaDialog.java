/*
 * Bottom popup offering to buy a whole paid series or to open VIP, with a single-episode row
 * filled later. updatePrices must run first: it builds the movie and price model that
 * startBuyActivity sends, and shows rows based on the detail's VIP or promote price.
 * refreshPayViews reloads the price on a pool thread and hands it to BuyPriceHandler, which fills
 * the single-episode row. Buy and VIP taps need a logged-in account; otherwise a login is started
 * and the dialog closes.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.pay.PriceInfo;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.detail.helper.CommentInfoService;
import com.zalnera.androidphone.ui.buy.SingleMovieBuyActivity;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class BuyDramaDialog extends PopupDialog implements View.OnClickListener {

	private RelativeLayout singleDramaLayout;
	TextView singleDrama;
	TextView buySingleDrama;
	private RelativeLayout allDramaLayout;
	private TextView allDrama;
	private TextView buyAllDrama;
	private RelativeLayout vipLayout;
	private TextView vip;
	private TextView buyVip;
	private View cancelButton;
	Context context;
	private Video movie;
	private CommentInfo priceModel;
	/**
	 * Created with the dialog, so its messages are handled on the looper of the thread that builds
	 * the dialog.
	 */
	BuyPriceHandler priceHandler = new BuyPriceHandler(this);

	public BuyDramaDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * One CommentInfo is kept across calls and its PriceInfo is replaced with the detail's three
	 * prices and vid; refreshPayViews reads the vid back from here.
	 */
	private void savePriceInfo(ChannelDetail detail) {
		if (priceModel == null) {
			priceModel = new CommentInfo();
		}
		PriceInfo price = new PriceInfo();
		price.setPromotePrice(detail.promotePrice);
		price.setVipPrice(detail.vipPrice);
		price.setListPrice(detail.listPrice);
		price.setVid(detail.getVid());
		priceModel.setPriceInfo(price);
	}

	private void initViews() {
		setContentView(R.layout.buy_drama_dialog);
		singleDramaLayout = (RelativeLayout) findViewById(R.id.single_drama_layout);
		singleDrama = (TextView) findViewById(R.id.single_drama);
		buySingleDrama = (TextView) findViewById(R.id.buy_single_drama);
		allDramaLayout = (RelativeLayout) findViewById(R.id.all_drama_layout);
		allDrama = (TextView) findViewById(R.id.all_drama);
		buyAllDrama = (TextView) findViewById(R.id.buy_all_drama);
		vipLayout = (RelativeLayout) findViewById(R.id.vip_layout);
		vip = (TextView) findViewById(R.id.vip);
		buyVip = (TextView) findViewById(R.id.buy_vip);
		cancelButton = findViewById(R.id.cancel);
		// Only the whole-series buy, VIP and cancel views get click handling.
		buyAllDrama.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		buyVip.setOnClickListener(this);
	}

	/**
	 * The extras are the price model and movie set by updatePrices; before that call both are
	 * null.
	 */
	public void startBuyActivity() {
		Intent intent = new Intent(context, SingleMovieBuyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_is_live_movie", false);
		bundle.putSerializable("extra_model", priceModel);
		bundle.putSerializable("extra_movie", movie);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void updatePrices(ChannelDetail detail) {
		// Only details with pay equal to 1 change the dialog; a null detail or any other pay value
		// leaves the dialog as it was.
		if (detail == null || detail.pay!=1) {
			return;
		}
		movie = new Video();
		movie.setTitle(detail.getTitle());
		savePriceInfo(detail);
		// The single-episode layout is hidden each time prices are applied.
		singleDramaLayout.setVisibility(View.GONE);
		// VIP accounts see no VIP offer and the series row only when vipPrice is above zero;
		// others see the VIP row and the series row only when promotePrice is above zero. Example:
		// a non-VIP account with promotePrice 30 sees the series row with 30 in the price text.
		if (AccountPreferences.isVip(context) ) {
			vipLayout.setVisibility(View.GONE);
			if (detail.vipPrice > 0) {
				allDramaLayout.setVisibility(View.VISIBLE);
				allDrama.setText(context.getString(R.string.buy_all_drama,
						"" + detail.getTitle()));
				buyAllDrama.setText(context.getString(R.string.buy_drama,
						"" + detail.vipPrice));
			} else {
				allDramaLayout.setVisibility(View.GONE);
			}
		} else {
			vipLayout.setVisibility(View.VISIBLE);
			if (detail.promotePrice > 0) {
				allDramaLayout.setVisibility(View.VISIBLE);
				allDrama.setText(context.getString(R.string.buy_all_drama,
						"" + detail.getTitle()));
				buyAllDrama.setText(context.getString(R.string.buy_drama,
						"" + detail.promotePrice));
			} else {
				allDramaLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks the pay server again for the programme's price as the user now sees it (after a login)
	 * and fills the single-episode row through the price handler.
	 */
	public void refreshPayViews() {
		if (priceModel == null || priceModel.getPriceInfo() == null) {
			return;
		}
		// The vid is read on the calling thread and captured as a string for the pool task.
		final String vid = "" + priceModel.getPriceInfo().getVid();
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				CommentInfo info = new CommentInfoService().loadComment(context, vid);
				if (info != null) {
					// A null result sends nothing, leaving the rows as they are.
					priceHandler.sendMessage(priceHandler.obtainMessage(1, info));
				}
			}
		});
	}

	public void startVipActivity() {
		Intent intent = new Intent(context, VipActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if(v==null){
			return;
		}
		switch (v.getId()) {
		case R.id.buy_all_drama:
			// Both purchase paths check login first; when logged out, login is started with
			// request code 10031 or 10032 for the two cases, and the dialog closes either way.
			if (AccountPreferences.getLogin(context)) {
				startBuyActivity();
				dismiss();
			} else {
				PPTVAuth.login(context, 10031,
						new Bundle[0]);
				dismiss();
			}
			break;
		case R.id.buy_vip:
			if (AccountPreferences.getLogin(context)) {
				startVipActivity();
				dismiss();
			} else {
				PPTVAuth.login(context, 10032,
						new Bundle[0]);
				dismiss();
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
