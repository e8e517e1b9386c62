/*
 * Hosts the app store tab fragment and a slide-down tips bar that announces an app download and
 * shows how many apps are still downloading. showTips sets the bar text, slides it in and
 * refreshes the count, and the handler hides the bar five seconds later unless the close button
 * hides it first. The count is refreshed on resume and whenever a registered download listener
 * reports a task added or finished. onCreate must run first, because these paths use the views it
 * looks up.
 */
package com.zalnera.androidphone.ui.discover;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.appstore.AppStoreTabFragment;
import com.zalnera.androidphone.ui.download.app.AppDownloadUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class AppMarketActivity extends FragmentActivity {
	
	private TextView downloadCountView;
	/**
	 * Holds the activity only weakly, so a pending hide message does not keep a closed screen
	 * alive.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	final void refreshDownloadCount() {
		if (isFinishing()) {
			return;
		}
		// A null or empty list hides the badge; otherwise the badge shows the size, so three
		// downloading apps show 3.
		final ArrayList<DownloadInfo> apps = AppDownloadUtil.getDownloadingApps(AppMarketActivity.this, null);
		if (apps != null && !apps.isEmpty()) {
			downloadCountView.setText(apps.size() + "");
			downloadCountView.setVisibility(TextView.VISIBLE);
			
			for (DownloadInfo appInfo : apps) {
				// Registering per download id lets each task's add or success event call this
				// method again, which keeps the badge current.
				DownloadManager.getInstance(AppMarketActivity.this).setDownloadListener(appInfo.mId, new DownloadRefreshListener(this));
			}
		} else {
			downloadCountView.setVisibility(TextView.GONE);
		}
	}
	
	View tipsView = null;

	void setTipsVisibility(int visibility) {
		// 页面正在关闭时不再加载动画
		if (isFinishing()) {
			return;
		}
		if (visibility == View.VISIBLE) {
			tipsView.setVisibility(visibility);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
			tipsView.startAnimation(animation);
			// Dropping any pending hide message first means a second tip restarts the five-second
			// timer, so an earlier timer cannot hide the new tip early.
			handler.removeMessages(1);
			handler.sendMessageDelayed(handler.obtainMessage(1, View.GONE, 0), 5000);
		} else if (tipsView.getVisibility() != View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
			
			animation.setAnimationListener(new HideTipsAnimationListener(this));
			tipsView.startAnimation(animation);
		}
	}
	
	public void showTips(final String title) {
		// An empty or null title, or a closing screen, does nothing.
		if (!TextUtils.isEmpty(title) && !isFinishing()) {
			String string = getString(R.string.download_app_tips_title, title);
			TextView tips = (TextView)tipsView.findViewById(R.id.history_title);
			tips.setText(string);
			setTipsVisibility(View.VISIBLE);
			refreshDownloadCount();
		}
	}

	@Override
	public void onBackPressed() {
	    BipManager.getInstance(this).setReferPage();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.onActivityCreate(this);
		setContentView(R.layout.discover_app_market_activity);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTx = fm.beginTransaction();
		AppStoreTabFragment f = new AppStoreTabFragment();
		fragmentTx.add(R.id.container, f);
		fragmentTx.commit();
		
		downloadCountView = (TextView)findViewById(R.id.downloadingCountTv);
		AppCacheClickListener listener = new AppCacheClickListener(this);
		
		tipsView = findViewById(R.id.download_tips_view);
		ImageView iconView = (ImageView)tipsView.findViewById(R.id.history_tips_icon);
		iconView.setImageResource(R.drawable.ic_download);
		tipsView.setOnClickListener(listener);
		View closeView = tipsView.findViewById(R.id.history_tips_close_button);
		closeView.setOnClickListener(new TipsCloseClickListener(this));
		
		View gotolocal = findViewById(R.id.gotoAppDownload);
		gotolocal.setOnClickListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseActivity.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.onActivityResume(this);
		refreshDownloadCount();
	}
}
