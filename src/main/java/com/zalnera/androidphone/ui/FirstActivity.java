/*
 * onCreate shows the layout and schedules startMain on the main thread after SHOW_TIME. startMain
 * opens the main screen, stacked under the notification's target when there is one, and closes
 * this screen. onDestroy removes the pending start, so a start screen closed before the delay ends
 * opens nothing.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher's start screen: shows the app's logo for a moment, then opens the main screen and,
 * when it was started from a notification, the screen that the notification carries ("redirect"),
 * and closes.
 */
public class FirstActivity extends BaseActivity {
    /** How long the start screen shows. */
    static final long SHOW_TIME = 1500;
    /** The app's own screens that its notifications open through "redirect". */
    static final List<String> REDIRECT_SCREENS = Arrays.asList(ChannelDetailActivity.class.getName(),
            LiveDetailActivity.class.getName(), CategoryWebActivity.class.getName());

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance lets onDestroy remove exactly what onCreate posted.
     */
    private final Runnable startRunnable = new FirstStartRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnera.hebdai.xkj.androidphone.R.layout.first_activity);
        String from = getIntent().getStringExtra("startExtra");
        // The extras are always present when "startExtra" is set, so reading "pushid" from them
        // here cannot hit a null Bundle.
        if (from != null) {
            LogUtils.info("started from " + from + ", push " + getIntent().getExtras().get("pushid"));
        }
        handler.postDelayed(startRunnable, SHOW_TIME);
    }

    /** Opens the main screen, then the notification's screen if there is one. */
    final void startMain() {
        if (isFinishing()) {
            return;
        }
        Intent main = new Intent(this, MainFragmentActivity.class);
        Intent redirect = getIntent().getParcelableExtra("redirect");
        if (redirect != null) {
            // The redirect is resolved to the activity it would open, and an intent that resolves
            // to no activity is dropped.
            ActivityInfo target = redirect.resolveActivityInfo(getPackageManager(), 0);
            // The redirect is kept only if its target is exported, or is one of REDIRECT_SCREENS
            // in this app's own package. Otherwise only the main screen opens.
            if (target == null || !(target.exported || (getPackageName().equals(target.packageName)
                    && REDIRECT_SCREENS.contains(target.name)))) {
                redirect = null;
            } else {
                // Clearing the URI grant flags means the redirect cannot pass read, write,
                // persistable or prefix URI permissions on to the screen it opens.
                redirect.setFlags(redirect.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            }
        }
        if (redirect != null) {
            // Both screens start together with the redirect on top, so pressing back from it lands
            // on the main screen.
            startActivities(new Intent[]{main, redirect});
        } else {
            startActivity(main);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startRunnable);
        super.onDestroy();
    }
}
