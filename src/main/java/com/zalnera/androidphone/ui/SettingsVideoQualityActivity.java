/*
 * Picks a video quality code (1 HD, 2 LD, 3 SD, 4 BD) for either playback or downloads, chosen by
 * the "download" intent extra. onCreate must read that extra and the stored code before initViews
 * checks the matching toggle. A row click saves the code only if it differs from the current one,
 * then closes the screen. The BD row needs a VIP account; without one it shows a hint and the
 * screen stays open.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.prefs.SettingsPreferences;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SettingsVideoQualityActivity extends BaseActivity implements View.OnClickListener {


    private ToggleButton ldToggle, hdToggle, sdToggle, bdToggle;
    private boolean isDownload = false;

    /**
     * The stored code for the mode in use. It stays 0 until onCreate reads it, and any value
     * outside 1 to 4 shows HD as checked.
     */
    int currentQuality = 0;

    private void initViews() {
        findViewById(R.id.check_ld_layout).setOnClickListener(this);
        findViewById(R.id.check_hd_layout).setOnClickListener(this);
        findViewById(R.id.check_sd_layout).setOnClickListener(this);
        findViewById(R.id.check_bd_layout).setOnClickListener(this);

        ldToggle = (ToggleButton) findViewById(R.id.check_ld);
        hdToggle = (ToggleButton) findViewById(R.id.check_hd);
        sdToggle = (ToggleButton) findViewById(R.id.check_sd);
        bdToggle = (ToggleButton) findViewById(R.id.check_bd);

        switch (currentQuality) {
            case 1:
                hdToggle.setChecked(true);
                break;
            case 2:
                ldToggle.setChecked(true);
                break;
            case 3:
                sdToggle.setChecked(true);
                break;
            case 4:
                bdToggle.setChecked(true);
                break;
            default:
                hdToggle.setChecked(true);
                break;

        }
    }


    private void selectQuality(int quality) {
        // Picking the current code skips the write but still closes; the caller refreshes its
        // labels on request 100 either way.
        if (quality != currentQuality) {
            saveQuality(quality);
        }
        finish();

    }
    /**
     * determine quality for play or download
     */
    private int getCurrentQuality(){
        return isDownload?SettingsPreferences.getDownloadQuality(this):SettingsPreferences.getPlayQuality(this);
    }

    private void saveQuality(int quality){
        // isDownload routes the write to the download preference, otherwise to the play
        // preference, mirroring getCurrentQuality.
        if(isDownload){
            SettingsPreferences.setDownloadQuality(this, quality);
        }else{
            SettingsPreferences.setPlayQuality(this,quality);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_ld_layout:
                selectQuality(2);
                break;
            case R.id.check_hd_layout:
                selectQuality(1);
                break;
            case R.id.check_sd_layout:
                selectQuality(3);
                break;
            case R.id.check_bd_layout:
                if (AccountPreferences.isVip(this)) {
                    selectQuality(4);
                } else {
                    Toast.makeText(this,R.string.settings_quality_vip_hint,Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                // Any other view id falls back to HD and closes the screen.
                selectQuality(1);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_video_quality_activity);
        // With no extra, the screen edits play quality.
        isDownload = getIntent().getBooleanExtra("download",false);
        currentQuality = getCurrentQuality();
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if(isDownload){
            titleText.setText(R.string.settings_download_quality);
        }else{
            titleText.setText(R.string.settings_play_quality);
        }
        initViews();
    }


}
