/*
 * Lets the user choose between external and phone storage for downloads. initViews derives the two
 * candidate paths from the saved setting the same way SettingsActivity.updateStorageOption does,
 * and checks the toggle that matches the helper's current path. It hides any row whose path is
 * missing or unavailable and shows free and total space for the rest. It then gives each row a
 * listener that holds its path. finish always returns RESULT_OK.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.utils.StorageSettings;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SettingsStorageActivity extends BaseActivity {
	/** Outer toggle */
	ToggleButton outerToggle;
	/** Inner toggle */
	ToggleButton innerToggle;

	private void initViews()
	{
		innerToggle = (ToggleButton) findViewById(R.id.setting_storage_inner_tb);
		outerToggle = (ToggleButton) findViewById(R.id.setting_storage_outter_tb);

		String externalPath = null;
		String internalPath = null;
		String savedPath = StorageSettings.getSavedPath(this);
		internalPath = DirectoryManager.DOWNLOAD_DIR;
		// A null setting treats DOWNLOAD_DIR as external only; "internal" keeps DOWNLOAD_DIR as
		// internal only; any other saved path P gives external P and internal DOWNLOAD_DIR.
		if ( savedPath == null ) {
			externalPath = internalPath;
			internalPath = null;
		} else if ( "internal".equals(savedPath) )
		{
			externalPath = null;
		} else {
			externalPath = savedPath;
		}

		// Exactly one toggle starts checked. isOuter is also false when externalPath is null.
		boolean isOuter = DownloadHelper2.getInstance(this).getStoragePath().equals(externalPath);
		outerToggle.setChecked(isOuter);
		innerToggle.setChecked(!isOuter);

		TextView textOuter = (TextView) findViewById(R.id.setting_storage_outter_tips);
		TextView textInner = (TextView) findViewById(R.id.setting_storage_inner_tips);
		// An external row that cannot be used loses its layout and divider, and the inner toggle
		// is hidden as well, so the remaining phone row shows no check state.
		if ( externalPath == null || !Helpers.isDirectoryAvailable(externalPath) )
		{
			findViewById(R.id.setting_storage_outter_layout).setVisibility(View.GONE);
			findViewById(R.id.setting_storage_outter_line).setVisibility(View.GONE);
			innerToggle.setVisibility(View.GONE);
		} else {
			long total = Helpers.getTotalSize(this, externalPath);
			// The text shows the space left and then the total, each formatted by
			// Formatter.formatFileSize, for example about 1.2 GB left of 8 GB.
			textOuter.setText("外置存储: 剩余"+Formatter.formatFileSize(this, Helpers.getAvailableSize(this, externalPath))+"/共"+Formatter.formatFileSize(this, total));
		}

		if ( internalPath == null || !Helpers.isDirectoryAvailable(internalPath) )
		{
			findViewById(R.id.setting_storage_inner_layout).setVisibility(View.GONE);
			findViewById(R.id.setting_storage_inner_line).setVisibility(View.GONE);
			outerToggle.setVisibility(View.GONE);
		} else {
			long total = Helpers.getTotalSize(this, internalPath);
			textInner.setText("手机存储: 剩余"+Formatter.formatFileSize(this, Helpers.getAvailableSize(this, internalPath))+"/共"+Formatter.formatFileSize(this, total));
		}

		// The listeners get these copies, which can be null for a row hidden above.
		final String finalExternalPath = externalPath;
		final String finalInternalPath = internalPath;

		findViewById(R.id.setting_storage_outter_layout).setOnClickListener(new StorageSwitchClickListener(this,finalExternalPath));
		findViewById(R.id.setting_storage_inner_layout).setOnClickListener(new StorageUninstallClickListener(this,finalInternalPath));
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_storage);
		initViews();
	}

}
