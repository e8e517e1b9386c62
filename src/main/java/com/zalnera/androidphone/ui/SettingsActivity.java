/*
 * Builds the main settings screen. onCreate loads the layout, sets the SETTINGS_NOTIFICATION flag
 * in the default shared preferences, shows or hides the VR rows by release channel, and then calls
 * initSettings. initSettings reads each stored setting into its toggle or label and attaches a
 * listener object to each row; every listener is given this activity. The package-visible methods
 * (startVideoQualityActivity, onMobileDownloadToggled, onMobileAutoplayToggled, promptTmsInstall,
 * startTmsCheck) can be reached from those listener classes in the same package. Sub-screens are
 * started for a result, and onActivityResult picks the follow-up step by request code.
 */
package com.zalnera.androidphone.ui;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.prefs.SettingsPreferences;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.TMSSimpleDialog;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.StorageSettings;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

import java.util.ArrayList;

public final class SettingsActivity extends BaseActivity {
	private SharedPreferences preferences;
	private TextView playQualityValue;
	private TextView downloadQualityValue;
	private View rotateOption;
	private View skipOption;
	/**
	 * Kept as fields, unlike the other toggles, because onMobileDownloadToggled and
	 * onMobileAutoplayToggled set them later, after a confirmation screen returns OK; both are
	 * null until initSettings has run.
	 */
	ToggleButton mobileAutoPlayCheckbox,mobileDownloadCheckbox;
	Handler handler = new ClearCacheHandler(this);

	/**
	 * Stays null unless something assigns it; scanRunningTasks does nothing while it is null.
	 */
	ISystemOptimize systemOptimize = null;
	private ServiceConnection appManagerConnection = null;
	private ITmsCallback tmsCallback = null;
	ArrayList<String> items = new ArrayList<String>();

	/**
	 * Hands a CacheSizeTask bound to this activity to ThreadPool instead of doing the work inline;
	 * initSettings calls this once, as its last step.
	 */
	final void startTmsCheck() {
		ThreadPool.add(new CacheSizeTask(this));
	}

	/**
	 * The flag picks download (true) or play (false) quality. Request code 100 makes
	 * onActivityResult refresh both labels whatever the result code, because the picker may have
	 * saved either value.
	 */
	final void startVideoQualityActivity(boolean download) {
		Intent intent = new Intent(SettingsActivity.this, SettingsVideoQualityActivity.class);
		intent.putExtra("download", download);
		startActivityForResult(intent,100);
	}

	private void initVrOptions(){

		// Only the "vr" release channel keeps the two VR rows; every other channel hides them and
		// never reads their preferences.
		if(!"vr".equals(DataService.getReleaseChannel())){
			findViewById(R.id.settings_vr_pptv_play).setVisibility(View.GONE);
			findViewById(R.id.settings_vr_full_screen).setVisibility(View.GONE);
		}else{
			boolean pptv = SettingsPreferences.isVrPptvPlayEnabled(this);
			ToggleButton ptv = (ToggleButton) findViewById(R.id.settings_vr_pptv_play_checkbox);
			ptv.setChecked(pptv);
			findViewById(R.id.settings_vr_pptv_play).setOnClickListener(new OptionToggleListener(this,ptv));


			boolean full = SettingsPreferences.isVrFullScreenEnabled(this);
			ToggleButton screen = (ToggleButton) findViewById(R.id.settings_vr_full_screen_checkbox);
			screen.setChecked(full);
			findViewById(R.id.settings_vr_full_screen).setOnClickListener(new FeatureToggleListener(this,screen));
		}

	}

	private void updateQualityLabel(boolean download) {
		// Codes map 1 to HD, 2 to LD, 3 to SD and 4 to BD, the same codes
		// SettingsVideoQualityActivity saves. Any other stored value, for example 0, keeps the HD
		// label set on the next line.
		int quality = download ? SettingsPreferences.getDownloadQuality(this) : SettingsPreferences.getPlayQuality(this);

		int id = R.string.settings_video_hd;
		switch (quality) {
			case 1:
				id = R.string.settings_video_hd;
				break;
			case 2:
				id = R.string.settings_video_ld;
				break;
			case 3:
				id = R.string.settings_video_sd;
				break;
			case 4:
				id = R.string.settings_video_bd;
				break;
		}
		if (download) {
			downloadQualityValue.setText(id);
		} else {
			playQualityValue.setText(id);
		}

	}

	/**
	 * initQualityOptions, initMobileDownloadOption and initMobileAutoPlayOption fill the fields
	 * that refreshQualityLabels and the two on...Toggled methods write to, so these must run
	 * before any result arrives in onActivityResult.
	 */
	private void initSettings() {
		initRotateOption();
		initSkipOption();
		init3gNoImageOption();
		initDlnaOption();
		updateStorageOption();
		initQualityOptions();
		initMobileDownloadOption();
		initWifiAutoPlayOption();
		initMobileAutoPlayOption();
		findViewById(R.id.settings_codec).setOnClickListener(new OpenCodecSettingsListener(this));
		findViewById(R.id.settings_receive_push).setOnClickListener(new OpenNotificationSettingsListener(this));
		findViewById(R.id.settings_about_us).setOnClickListener(new AboutUsClickListener(this));

		findViewById(R.id.settings_clear).setOnClickListener(new ClearCacheClickListener(this));
		startTmsCheck();
	}

	/**
	 * Saves the mobile-download choice and mirrors it on the toggle. Turning it off also pauses
	 * every download task through DownloadManager. onActivityResult calls this with true when
	 * request 1013 returns OK.
	 */
	final void onMobileDownloadToggled(boolean b) {
		ConfigUtil.setMobileDownloadEnabled(SettingsActivity.this, b);
		mobileDownloadCheckbox.setChecked(b);
		if (!b) {
			DownloadManager.getInstance(this).pauseAllTasks(false, null);
		}
	}
	
	private void initRotateOption() {
		rotateOption = findViewById(R.id.settings_rotate_option);
		// The toggle shows rotation as allowed, so it is the inverse of the stored lock flag: a
		// locked screen shows unchecked.
		boolean b = !SettingsPreferences.isRotateLocked(this);
		final ToggleButton checkbox = (ToggleButton) findViewById(R.id.rotate_checkbox);
		checkbox.setChecked(b);
		OnClickListener listener = new DisabledSettingToggleListener(this,checkbox);
		rotateOption.setOnClickListener(listener);
	}
	
	/**
	 * Saves the choice and mirrors it on the toggle, with no other side effect; request 1012
	 * returning OK calls this with true.
	 */
	final void onMobileAutoplayToggled(boolean b) {
		ConfigUtil.setMobileAutoplayEnabled(SettingsActivity.this, b);
		mobileAutoPlayCheckbox.setChecked(b);
	}
	
	private void initSkipOption() {
		skipOption = findViewById(R.id.settings_skip_option);
		boolean b = SettingsPreferences.isSkipEnabled(this);
		final ToggleButton checkbox = (ToggleButton) findViewById(R.id.skip_checkbox);
		checkbox.setChecked(b);
		OnClickListener listener = new EnabledSettingToggleListener(this,checkbox);
		skipOption.setOnClickListener(listener);
	}

	private void init3gNoImageOption(){
		final ToggleButton checkbox = (ToggleButton) findViewById(R.id.settings_3g_no_image_checkbox);
		boolean b = ConfigUtil.is3GNoImage(SettingsActivity.this);
		// Inverted like the rotate toggle: checked means images load on 3G, which is when the
		// stored no-image flag is false.
		checkbox.setChecked(!b);
		OnClickListener listener = new NoImageOn3gToggleListener(this,checkbox);
		findViewById(R.id.settings_3g_no_image).setOnClickListener(listener);
	}

	private void initDlnaOption(){
		TextView tvTips = (TextView)findViewById(R.id.settings_dlna_text_tips);
		// The underline flag is ORed in, so paint flags already set on the view are kept.
		tvTips.setPaintFlags(tvTips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvTips.setOnClickListener(new ShowDetailDialogListener(this));

		final ToggleButton checkbox = (ToggleButton) findViewById(R.id.dlna_dmc_settings_checkbox);
		final DownloadHelper2 downloadHelper = DownloadHelper2.getInstance(this);
		if(downloadHelper.isDlnaEnabled()){
			checkbox.setChecked(true);
		}else{
			checkbox.setChecked(false);
		}
		OnClickListener listener = new DmcToggleListener(this,downloadHelper,checkbox);
		findViewById(R.id.dlna_dmc_settings).setOnClickListener(listener);

	}

	/**
	 * Update storage settings UI
	 */
	private void updateStorageOption() 
	{
		// Derives the candidate paths from the saved setting. A null setting makes DOWNLOAD_DIR
		// the external path with no internal path. "internal" keeps only DOWNLOAD_DIR as the
		// internal path. Any other string P gives external P and internal DOWNLOAD_DIR.
		String externalPath = null;
		String internalPath = null;
		String savedPath = StorageSettings.getSavedPath(this);
		internalPath = DirectoryManager.DOWNLOAD_DIR;
		if ( savedPath == null ) {
			externalPath = internalPath;
			internalPath = null;
		} else if ( "internal".equals(savedPath) )
		{
			externalPath = null;
		} else {
			externalPath = savedPath;
		}

		TextView textView = (TextView) findViewById(R.id.settings_storage_value);
		// The label reads external storage only when the helper's current path equals
		// externalPath; a null externalPath compares unequal, so the label reads phone storage.
		boolean isOuter = DownloadHelper2.getInstance(this).getStoragePath().equals(externalPath);
		textView.setText(isOuter ? "外置存储" : "手机存储");
		// A choice exists only when both paths are non-empty and differ. Only then does the row
		// get an arrow and a listener that opens the storage screen; otherwise the arrow is
		// cleared and no listener is attached here.
		if ( TextUtils.isEmpty(internalPath) || TextUtils.isEmpty(externalPath) || externalPath.equals(internalPath) ) 
		{
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
			findViewById(R.id.settings_storage).setOnClickListener(new OpenStorageSettingsListener(this));
		}
	}
	
	private void initQualityOptions() {
		View playQuality = findViewById(R.id.settings_play_quality);
		View downloadQuality = findViewById(R.id.settings_download_quality);
		// Both label views must be captured before refreshQualityLabels, which writes into them.
		playQualityValue = (TextView) findViewById(R.id.settings_play_quality_value);
		downloadQualityValue = (TextView) findViewById(R.id.setting_download_quality_value);
		refreshQualityLabels();
		playQuality.setOnClickListener(new SettingsActionFalseListener(this));
		downloadQuality.setOnClickListener(new SettingsActionTrueListener(this));
	}
	
	private void refreshQualityLabels() {
		updateQualityLabel(false);
		updateQualityLabel(true);
	}
	
	private void initMobileDownloadOption() {
		mobileDownloadCheckbox = (ToggleButton) findViewById(R.id.mobile_download_settings_checkbox);
		boolean b = ConfigUtil.isMobileDownloadEnabled(SettingsActivity.this);
		mobileDownloadCheckbox.setChecked(b);
		findViewById(R.id.mobile_download_settings).setOnClickListener(new WifiDownloadClickListener(this));
	}
	
	private void initWifiAutoPlayOption() {
		ToggleButton wifiAutoPlayCheckbox = (ToggleButton) findViewById(R.id.settings_wifi_auto_play_checkbox);
		boolean b = ConfigUtil.isWifiAutoplayEnabled(SettingsActivity.this);
		wifiAutoPlayCheckbox.setChecked(b);
		findViewById(R.id.settings_wifi_auto_play).setOnClickListener(new WifiAutoplayToggleListener(this,wifiAutoPlayCheckbox));
	}

	private void initMobileAutoPlayOption() {
		mobileAutoPlayCheckbox = (ToggleButton) findViewById(R.id.settings_mobile_auto_play_checkbox);
		boolean b = ConfigUtil.isMobileAutoplayEnabled(SettingsActivity.this);
		mobileAutoPlayCheckbox.setChecked(b);
		findViewById(R.id.settings_mobile_auto_play).setOnClickListener(new WifiAutoplayClickListener(this));
	}

	/**
	 * If the security app package is installed, this goes straight to scanRunningTasks. If not, it
	 * shows the install dialog unless either stored opt-out flag is set, in which case nothing
	 * happens.
	 */
	final void promptTmsInstall() {
		boolean b = AppHelper.isPackageInstalled(getApplicationContext(), "com.tencent.qqpimsecure");
		if (!b) {
			b = (DataSettings.isTmsPromptDisabled(this)) || (ConfigUtil.donotShowDownloadTms(getApplicationContext()));
			if (!b) {
				String title = "温馨提示";
				// The bundle carries the dialog's title, body and button texts under the keys
				// TMSSimpleDialog is given.
				Bundle localBundle = new Bundle();
				localBundle.putString("title", title);
				localBundle.putString("content", "安装腾讯手机管家，可以进行深度清理");

				localBundle.putString("extra_confirm_text", "立即安装");
				localBundle.putString("extra_cancel_text", "知道了");
				localBundle.putString("extra_choice_info", "不再提示");

				TMSSimpleDialog alertDialog = new TMSSimpleDialog(this, new TmsInstallConfirmListener(this), localBundle);
				alertDialog.setChoiceListener(new TmsDialogChoiceListener(this));
				alertDialog.show();

			}
		} else {
			scanRunningTasks();
		}
	}

	/**
	 * Asynchronous: results go to tmsCallback rather than being returned. Any exception thrown by
	 * the call is logged and dropped.
	 */
	private void scanRunningTasks() {
		if (systemOptimize != null) {
			try {
				systemOptimize.getAllRuningTaskAsync(true, tmsCallback);
			} catch (Exception e) {
				LogUtils.error(""+e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ( requestCode == 0 && resultCode == RESULT_OK )
		{
			String storage = data.getStringExtra("path");
			DownloadHelper2.getInstance(this).setStoragePath(storage);
		}
		else if(requestCode==100){
			refreshQualityLabels();
		}
		else if(requestCode==1011 && resultCode==RESULT_OK){
			updateStorageOption();
		}
		else if(requestCode==1012 && resultCode==RESULT_OK){
			onMobileAutoplayToggled(true);
		}
		else if(requestCode==1013 && resultCode==RESULT_OK){
			onMobileDownloadToggled(true);
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		preferences  = PreferenceManager.getDefaultSharedPreferences(this);
		
		// commit() writes synchronously, so the flag is stored before the rest of setup runs.
		Editor editor2 = preferences.edit();
		editor2.putBoolean("SETTINGS_NOTIFICATION",true);
		editor2.commit();
		initVrOptions();

		initSettings();
		if ("deft".toLowerCase().contains("appmanager")) {
			try {
				int flag = 0;
				bindService(ServiceManager.getIntent(flag), appManagerConnection, Service.BIND_AUTO_CREATE);
			} catch (Exception e) {
				LogUtils.error(""+e);
			}
			appManagerConnection = new TmsServiceConnection(this);
			tmsCallback = new TmsTaskCallback(this);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ("deft".toLowerCase().contains("appmanager")) {
			try {
				unbindService(appManagerConnection);
			} catch (Exception e) {
				LogUtils.error(""+e);
			}
		}
	}
}
