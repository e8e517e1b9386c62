/*
 * Click handler on the pre-roll view that opens the user-center VIP page through ActivityRouter,
 * using a fixed native app link and the application context.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.utils.ActivityRouter;

class VipClickListener implements View.OnClickListener {
	
	final  PreRollVastAdView view;
	
	VipClickListener(final PreRollVastAdView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		AppLinkInfo linkInfo = new AppLinkInfo();
		linkInfo.type = "native";
		linkInfo.link = "app://aph.media.example/v4/usercenter/vip?aid=quguanggao";
		ActivityRouter.handleNativeUri(view.appContext, linkInfo, 0);
	}
}
