/*
 * Opens the native app-cache page: each click builds a link of type native with a fixed cache
 * address and hands it to the category launcher from the owning activity.
 */
package com.zalnera.androidphone.ui.discover;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.ui.category.CategoryLauncher;

class AppCacheClickListener implements View.OnClickListener{
	
	final AppMarketActivity activity;
	
	AppCacheClickListener(AppMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppLinkInfo appLinkInfo = new AppLinkInfo();
		appLinkInfo.type = "native";
		appLinkInfo.url = "app://app.example/v4/cache/app";
		CategoryLauncher.launch(activity, appLinkInfo, -1);
	}
}
