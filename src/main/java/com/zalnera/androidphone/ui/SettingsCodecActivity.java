/*
 * Lets the user pick one of three codec modes: 0 default, 1 soft, 2 hard. Each mode is shown as a
 * toggle, and exactly one is checked at a time. initViews reads the stored mode and selects its
 * toggle. Each row click goes through selectMode, which saves the mode at once. finish always
 * reports RESULT_OK.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.prefs.SettingsPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SettingsCodecActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton defaultToggle, softToggle, hardToggle;
    /**
     * -1 matches none of the stored modes 0 to 2, so the first selectMode call from initViews
     * always goes through.
     */
    private int currentMode = -1;

    private void initViews() {
        findViewById(R.id.setting_play_def_layout).setOnClickListener(this);
        findViewById(R.id.setting_play_soft_layout).setOnClickListener(this);
        findViewById(R.id.setting_play_hard_layout).setOnClickListener(this);

        defaultToggle = (ToggleButton) findViewById(R.id.setting_play_def_tb);
        softToggle = (ToggleButton) findViewById(R.id.setting_play_soft_tb);
        hardToggle = (ToggleButton) findViewById(R.id.setting_play_hard_tb);

        int player = SettingsPreferences.getCodecMode(this);
        // Any value other than 1 or 2 checks the default toggle, but selectMode is still given the
        // stored value itself.
        switch (player) {
            case 1:
                selectMode(softToggle, player);
                break;
            case 2:
                selectMode(hardToggle, player);
                break;
            case 0:
            default:
                selectMode(defaultToggle, player);
                break;
        }
    }

    private void selectMode(ToggleButton toggleButton, int mode) {
        // Clicking the row already selected does nothing. Otherwise all three toggles are cleared
        // before the chosen one is checked, and the mode is saved immediately rather than on exit.
        if (mode != currentMode) {//防止重复选择
            defaultToggle.setChecked(false);
            hardToggle.setChecked(false);
            softToggle.setChecked(false);
            toggleButton.setChecked(true);
            SettingsPreferences.setCodecMode(mode, this);
            currentMode = mode;
        }
    }
    @Override
    public void finish() {
        // The result is OK on every exit, back navigation included.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_play_def_layout:
                selectMode(defaultToggle, 0);
                break;
            case R.id.setting_play_soft_layout:
                selectMode(softToggle, 1);
                break;
            case R.id.setting_play_hard_layout:
                selectMode(hardToggle, 2);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_codec);
        initViews();
    }
}
