/*
 * Shows a splash screen for three seconds, then opens either the guide or the main screen.
 * scheduleLaunch starts a Timer whose LaunchTimerTask calls resolveNextIntent. onStop cancels the
 * timer and onRestart schedules a fresh one, so leaving before the delay ends postpones the launch
 * until the screen returns.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixraren.boxcontroller.util.ResourceHelper;
import com.ixraren.boxcontroller.ui.home.MainActivity;

import java.util.Timer;

public class InitialActivity extends Activity {

	private Timer timer;

	private void scheduleLaunch() {
		timer = new Timer();
		timer.schedule(new LaunchTimerTask(this), 3000);
	}

	/**
	 * Chooses GuideActivity when the stored app_version is missing or differs from the installed
	 * versionName, saving the new name so the guide shows once per version. Otherwise, or if the
	 * package lookup fails, it chooses MainActivity.
	 */
	final Intent resolveNextIntent() {
		Intent intent = new Intent();
		boolean toGuide = false;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 16384);
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			String cur_version = prefs.getString("app_version", null);

			if (cur_version == null || !cur_version.equals(info.versionName)) {
				prefs.edit().putString("app_version", info.versionName)
						.commit();
				toGuide = true;
				intent.setClass(InitialActivity.this, GuideActivity.class);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (!toGuide) {
			intent.setClass(InitialActivity.this, MainActivity.class);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayout(this,"activity_initial"));

		scheduleLaunch();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		scheduleLaunch();
	}

	@Override
	protected void onStop() {
		if (timer != null) {
			timer.cancel();
			// Nulled so onStop does nothing until scheduleLaunch creates a new timer.
			timer = null;
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process, not just this activity.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
