/*
 * Shows a dialog whose image, when tapped, opens the stored url in CategoryWebActivity and then
 * closes the dialog. The constructor inflates the layout and wires the click listener, so the view
 * is ready as soon as the dialog exists.
 */
package com.zalnera.androidphone.ui.e;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalnera.android.data.model.ChannelType;
import com.zalnera.androidphone.ui.category.CategoryHelper;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SendCoinsDialog extends Dialog {
	
	private Context context = null;
	private LayoutInflater inflater;
	/**
	 * Package-private so SendCoinsClickListener can read it when passing it back to
	 * openCategoryPage.
	 */
	String url;
	private ImageView coinsImage;

	public SendCoinsDialog(Context context, int theme, String url) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.url = url;
		initView();
	}
	
	private void initView() {
		View view = inflater.inflate(R.layout.send_q_coins_layout, null);
		setContentView(view);
		coinsImage = (ImageView)view.findViewById(R.id.send_coins_img);
		coinsImage.setOnClickListener(new SendCoinsClickListener(this));
	}


	
	final void openCategoryPage(String path) {
		// A null or empty path does nothing, leaving the dialog open.
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(context, CategoryWebActivity.class);
			ChannelType tag = new ChannelType();
			tag.url = path;
			intent.putExtra("_type", tag);
			context.startActivity(intent);
			CategoryHelper.onWebPageOpened(context);
			dismiss();
		}
	}

}
