/*
 * Runs the app's main screen: a MainFragmentTabHost with five tabs, which, in order, are home,
 * sports, vip, find and user. onCreate also starts an update check, a background prefetch or cache
 * write, a cache-clearing thread, parsing of the live config, delayed handler messages and an
 * upload-retry prompt. Much of the work is done by helper objects built with a reference to this
 * activity: click and tab listeners, runnables and MainMessageHandler. Fragment commits on the tab
 * host are enabled in onResume and before any programmatic tab switch, and disabled in onPause and
 * onSaveInstanceState. The break receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zalnera.androidphone.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.sdk.ComiSDK;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.tab.TabTagRecorder;
import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.upload.UploadRequest;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.iresearch.IResearchManager;
import com.zalnera.androidphone.layout.UpdateTipsView;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.category.HomeFragment;
import com.zalnera.androidphone.ui.category.VipFragment;
import com.zalnera.androidphone.ui.discover.DiscoverBadgeUtil;
import com.zalnera.androidphone.ui.discover.DiscoverFragment;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.live.LiveFragment;
import com.zalnera.androidphone.ui.mvip.MvipManager;
import com.zalnera.androidphone.ui.musicfestival.UploadRetryHelper;
import com.zalnera.androidphone.ui.ms.DlnaDeviceHolder;
import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;
import com.zalnera.androidphone.ui.usercenter.UserCenterFragment;
import com.zalnera.androidphone.update.UpdateCheckTask;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.json.JSONObject;

public class MainFragmentActivity extends FragmentActivity {

	MainFragmentTabHost tabHost;

	/**
	 * Starts empty and is filled in onCreate from ConfigUtil; openCategoryWeb passes it to the web
	 * page and records it as shown.
	 */
	private String manualUrl = "";

	UpdateTipsView updateTipsView;

	ViewGroup updateTipsContainer;

	View dlnaEnterView;

	TextView findGameNumView;
	
	TextView userGameNumView;
	
    View vipCoverView;

	Dialog dialog;

	private final BroadcastReceiver breakReceiver = new MainReceiver(this);

	Handler handler = new MainMessageHandler(this);
	
	/**
	 * Time of the last unpaired back press in milliseconds; 0 means no pending press.
	 */
	private long lastBackPressTime = 0L;
	

	private void checkUpdate(Activity activity) {
		MainUpdateCallback callback = new MainUpdateCallback(this, activity);
		// Runs on THREAD_POOL_EXECUTOR rather than the default serial executor, so the check does
		// not wait behind other AsyncTasks.
		new UpdateCheckTask(1, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{activity});
	}

	private void startLiveCheck(final Context mContext, final String checkUrl) {
		ThreadPool.add(new MainSendqCoinsRunnable(this, mContext, checkUrl));
	}

	private void checkLiveConfig(Context mContext) {
		// The config value is a JSON string; a null or malformed value throws and is logged by the
		// catch below.
		String activityName = ConfigUtil.getSendqCoinsActivity(this);
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(activityName);
			final String isLive = mJsonObject.optString("isLive");
			final String channelNames = mJsonObject.optString("channel");
			final String checkUrl = mJsonObject.optString("url");
			final String checkSIM = mJsonObject.optString("isNewEquipment");
			// Acts only when isLive is "1" and the release channel is non-empty and is a substring
			// of channel, e.g. channel "a,b" with release channel "b". When isNewEquipment is not
			// "1", the url is posted to the main-thread handler. Otherwise MainSendqCoinsRunnable
			// runs on the ThreadPool.
			if ("1".equals(isLive)) {
				if (!"1".equals(checkSIM)) {
					if (!TextUtils.isEmpty(DataService.getReleaseChannel()) && channelNames.contains(DataService.getReleaseChannel())) {
						handler.sendMessage(handler.obtainMessage(39318, checkUrl));
					}
				} else if (!TextUtils.isEmpty(DataService.getReleaseChannel()) && channelNames.contains(DataService.getReleaseChannel())) {
					startLiveCheck(mContext, checkUrl);
				}
			}
		} catch (Exception e) {
			LogUtils.error("Leikang error" + e);
		}

	}

	private void initTabs() {
		this.tabHost = (MainFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// Each tab uses the same main_tab_item layout, inflated without a parent and given its own
		// text and icon.
		View homeLayout = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		((TextView) homeLayout.findViewById(R.id.text)).setText(R.string.tab_home);
		((ImageView) homeLayout.findViewById(R.id.img)).setImageResource(R.drawable.tab_home);

		View liveLayout = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		((TextView) liveLayout.findViewById(R.id.text)).setText(R.string.tab_live);
		((ImageView) liveLayout.findViewById(R.id.img)).setImageResource(R.drawable.tab_live);

		View discoverLayout = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		((TextView) discoverLayout.findViewById(R.id.text)).setText(R.string.tab_find);
		((ImageView) discoverLayout.findViewById(R.id.img)).setImageResource(R.drawable.tab_find);
		
		View userLayout = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		((TextView) userLayout.findViewById(R.id.text)).setText(R.string.tab_user);
		((ImageView) userLayout.findViewById(R.id.img)).setImageResource(R.drawable.tab_user);
		
		View vipLayout = getLayoutInflater().inflate(R.layout.main_tab_item, null);
		((TextView) vipLayout.findViewById(R.id.text)).setText(R.string.tab_vip);
		((ImageView) vipLayout.findViewById(R.id.img)).setImageResource(R.drawable.tab_vip);
		
		// The order of addTab sets the widget indices used below: home is child 0 and vip is child
		// 2.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator(homeLayout), HomeFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("sports").setIndicator(liveLayout), LiveFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("vip").setIndicator(vipLayout), VipFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("find").setIndicator(discoverLayout), DiscoverFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("user").setIndicator(userLayout), UserCenterFragment.class, null);

		tabHost.setCommitEnabled(true);
		tabHost.refreshTabs();
		// Badge counters live inside the find and user tab indicators; onResume updates them.
		findGameNumView = (TextView) discoverLayout.findViewById(R.id.game_num);
		userGameNumView = (TextView) userLayout.findViewById(R.id.game_num);
		
		initDlnaEnter();

		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

		// Only the home and vip tab views get custom click listeners; the other tabs use the
		// host's default switching.
		if (tabHost.getTabWidget() != null) {
			if (tabHost.getTabWidget().getChildAt(0) != null) {
				tabHost.getTabWidget().getChildAt(0).setOnClickListener(new MainHomeTabClickListener(this));
			}
			if (tabHost.getTabWidget().getChildAt(2) != null) {
				tabHost.getTabWidget().getChildAt(2).setOnClickListener(new MainVipTabClickListener(this));
			}

		}
		// Records the tab that is selected at start-up; later changes go through
		// MainTabChangeListener.
		TabTagRecorder.getInstance().record(tabHost.getCurrentTabTag());

		updateTipsContainer = (ViewGroup) findViewById(R.id.update_tips_module);
		
		initVipCover();
	}
	
    private void initVipCover() {
        vipCoverView = findViewById(R.id.mvip_user_cover);
        vipCoverView.setOnClickListener(new MainCloseClickListener(this));
    }
	

	/**
	 * Package-visible so helper classes can trigger it; the start-up runnable runs on a new
	 * thread, not the ThreadPool.
	 */
	final void startBackgroundTask() {
		new Thread(new MainP2pStartRunnable(this)).start();
		// With casting on, the control point starts searching for devices.
		if (DownloadHelper2.getInstance(this).isDmcActive()) {
			DMCUIReceiver.startDmc(this);
		}
	}

	private void initDlnaEnter() {
		dlnaEnterView = findViewById(R.id.dlna_enter);
		// The cast entry starts hidden; updateDlnaVisibility shows it once devices are known.
		dlnaEnterView.setVisibility(View.GONE);
		dlnaEnterView.setOnClickListener(new MainCastClickListener(this));
	}

	private void registerBreakReceiver() {
		// A registration failure is only logged, which is why onDestroy guards the unregister
		// call.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zalnera.androidphone.ui.ms.dmc.DMCControllerActivity.ACTION_BREAK");
			this.registerReceiver(this.breakReceiver, filter);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * 打开开机教育页面
	 */
	protected void openCategoryWeb() {
		ChannelType vo = new ChannelType();
		vo.url = this.manualUrl;

		Intent intent = new Intent(this, CategoryWebActivity.class);
		intent.putExtra("_type", vo);
		intent.putExtra("manual", true);
		this.startActivity(intent);
		// Marks this URL as shown after launching, so a later onCreate with the same URL does not
		// schedule the page again.
		DownloadHelper2.setManualShown(this, this.manualUrl);
	}

	public void prefetchData(Context context) {
		ThreadPool.add(new MainTelecomRunnable(this, context));
	}

	protected void updateDlnaVisibility() {
		// With devices present, the entry is shown on every tab but user; on the user tab its
		// visibility is left as it was. With no devices, it is always hidden.
		if (!DlnaDeviceHolder.devices.isEmpty()) {
			if (dlnaEnterView != null && !"user".equals(getCurrentTabTag())) {
				dlnaEnterView.setVisibility(View.VISIBLE);
			}
		} else {
			if (dlnaEnterView != null) {
				dlnaEnterView.setVisibility(View.GONE);
			}
		}
	}

	public void loadDataInBackground(Context context) {
		Thread thread = new Thread(new MainClearDownloadRunnable(this, context));
		thread.start();
	}

	public String getCurrentTabTag() {
		// Returns null until initTabs has created the tab host.
		return tabHost == null ? null : tabHost.getCurrentTabTag();
	}
	
	public void showUserCover() {		
		if("user".equals(getCurrentTabTag())) {
			MvipManager.showBannerIfMvip(this, vipCoverView);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only logs, when request 1 returns result 2 and downloads are disabled or ready.
		if (requestCode == 1 && resultCode == 2
				&& (!DownloadHelper2.isEnabled(this) || DownloadHelper2.getInstance(this).isReady())) {
			LogUtils.info("\u542f\u52a8\u6559\u80b2\u5b8c\u540e\u663e\u793a\u9996\u9875\u6559\u80b2");
		}
	}

	@Override
	public void onBackPressed() {
		
		// The exit dialog is shown on every press; the timing below only reports double presses.
		AppHelper.getInstance().showExitDialog(this);

		// Two presses within 1000 ms count as a double press, e.g. at t=0 and t=600. Resetting to
		// 0 makes a third press at t=900 start a new pair instead of counting again.
		if (System.currentTimeMillis() - lastBackPressTime < 1 * 1000) {
			Account.onEvent(this, "main_page_back_double_click");
			lastBackPressTime = 0;
		} else {
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.setWindowFlagsCompat(getWindow());
		setContentView(R.layout.main_fragemet);
		// Tabs must exist before anything reads tabHost or the badge views.
		initTabs();
		checkUpdate(this);
		registerBreakReceiver();

		// On a telecom network data is prefetched in the background; otherwise an empty
		// telecom.txt is written to the request cache, if that directory is available.
		if (NetworkUtils.isTelecomNet(this)) {
			prefetchData(this);
		} else {
			String strPath = DirectoryManager.getRequestCache();
			if (strPath != null) {
				FileUtil.saveFile(strPath + "/telecom.txt", "");
			}

		}
		this.manualUrl = ConfigUtil.getAppStartManualUrl(this);
		if (!TextUtils.isEmpty(this.manualUrl)) {
			// The manual page is scheduled 100 ms later through the handler, and only if this URL
			// has not been shown before.
			if (!DownloadHelper2.isManualShown(this, manualUrl)) {
				// 启动教育
				this.handler.sendEmptyMessageDelayed(39321, 100);
			}
		} else if (DownloadHelper2.getInstance(this).isReady()) {
		}
		IResearchManager.getInstance().init(this);
		BaseActivity.onActivityCreate(this);

		loadDataInBackground(this);

		// A second delayed handler message follows 3 s after creation.
		this.handler.sendEmptyMessageDelayed(39319, 3000);
		checkLiveConfig(this);

		// The retry prompt, ComiSDK.init and the telecom event run only when no upload is in
		// progress.
		if (!AbstractUploadService.isUploading()) {
			UploadRequest request = AbstractUploadService.hasNotUploadRequested(this);
			if (request != null) {
				new UploadRetryHelper().showRetryDialog(this, request);
			}
			ComiSDK.init(getApplicationContext());
			if (NetworkUtils.isTelecomNet(this)) {
				Account.onEvent(this, "chinatelecom_network");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// ComiSDK.unInit runs on every destroy, whether or not init ran in onCreate.
		ComiSDK.unInit();
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, e.g. when registration failed.
		try {
			unregisterReceiver(this.breakReceiver);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The extra selects a tab by tag; commits are enabled before switching so that the
		// fragment change is applied.
		String tag = intent.getStringExtra("extra_key_selected_tab");
		if ("home".equals(tag)) {
			if (!"home".equals(tabHost.getCurrentTabTag())) {
				tabHost.setCommitEnabled(true);
				tabHost.setCurrentTabByTag("home");
			}

			String location = intent.getStringExtra("extra_key_channel_location");
			// The home fragment is found by its tab tag and told which channel to select.
			if (!TextUtils.isEmpty(location)) {
				((HomeFragment) getSupportFragmentManager().findFragmentByTag("home")).selectChannel(location);
			}
		} else if ("sports".equals(tag) || "find".equals(tag) || "user".equals(tag)
				|| "category".equals(tag)) {// 允许外部启动tab
			if (!tag.equals(tabHost.getCurrentTabTag())) {
				tabHost.setCommitEnabled(true);
				tabHost.setCurrentTabByTag(tag);
			}
		}
	}

	@Override
	public void onPause() {
		// Disabled before super.onPause so the tab host does not commit fragment changes while the
		// activity is pausing.
		tabHost.setCommitEnabled(false);

		super.onPause();
		BaseActivity.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		// Re-enabled before super.onResume, together with the refresh of cast entry and badges.
		tabHost.setCommitEnabled(true);

		super.onResume();
		updateDlnaVisibility();
		BaseActivity.onActivityResume(this);

		DiscoverBadgeUtil.updateVisibility(this, findGameNumView);
		// The user-tab badge is handled by MvipManager only while another tab is selected.
		if(!"user".equals(getCurrentTabTag())) {			
	        MvipManager.showUserCover(this, userGameNumView);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Disabled before the state is saved, since a commit after onSaveInstanceState raises
		// IllegalStateException in the support library.
		tabHost.setCommitEnabled(false);

		super.onSaveInstanceState(outState);
	}
}
