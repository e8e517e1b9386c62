/*
 * Shows three notification switches (push, message and downloaded). initViews loads each one from
 * SettingsPreferences, and a click on a row flips its toggle and writes the new state back at
 * once. The push row is hidden when DownloadHelper2 reports push as unavailable. When it is shown,
 * flipping it also starts or stops push through PushReceiver.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.prefs.SettingsPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SettingsNotificationActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton pushToggle, msgToggle,downloadedToggle;

    private void initViews() {
        findViewById(R.id.setting_push_layout).setOnClickListener(this);
        findViewById(R.id.setting_downloaded_layout).setOnClickListener(this);
        findViewById(R.id.setting_msg_layout).setOnClickListener(this);
        pushToggle = (ToggleButton) findViewById(R.id.setting_push_tb);
        downloadedToggle = (ToggleButton) findViewById(R.id.setting_downloaded_tb);
        msgToggle = (ToggleButton) findViewById(R.id.setting_msg_tb);
        boolean pushMode = SettingsPreferences.isPushEnabled(this);
        pushToggle.setChecked(pushMode);
        boolean msgMode = SettingsPreferences.isMessageNotifyEnabled(this);
        msgToggle.setChecked(msgMode);
        boolean downloadedMode = SettingsPreferences.isDownloadedNotifyEnabled(this);
        downloadedToggle.setChecked(downloadedMode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_downloaded_layout:
                // The toggle is flipped first and its new checked state is what gets saved, so the
                // view and the preference stay equal.
                downloadedToggle.setChecked(!downloadedToggle.isChecked());
                SettingsPreferences.setDownloadedNotifyEnabled(this,downloadedToggle.isChecked());
                break;
            case R.id.setting_push_layout:
                pushToggle.setChecked(!pushToggle.isChecked());
                SettingsPreferences.setPushEnabled(this,pushToggle.isChecked());
                // Push starts only when it is available and the preference just saved is on. Every
                // other case stops it, so switching the toggle off always stops push.
                if(DownloadHelper2.getInstance(this).isPushAvailable() && SettingsPreferences.isPushEnabled(this)){
                    LogUtils.error("push server start");
                    PushReceiver.startPush(getApplicationContext());
                }else{
                    PushReceiver.stopPush(getApplicationContext());
                }
                break;
            case R.id.setting_msg_layout:
                msgToggle.setChecked(!msgToggle.isChecked());
                SettingsPreferences.setMessageNotifyEnabled(this, msgToggle.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification);
        initViews();
        boolean pushAvailable = DownloadHelper2.getInstance(this).isPushAvailable();
        // Hidden rows get no clicks, so the push branch in onClick is reached only when push is
        // available.
        findViewById(R.id.setting_push_layout).setVisibility(pushAvailable ? View.VISIBLE : View.GONE);
    }

}
