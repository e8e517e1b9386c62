package com.zalnera.androidphone.ui.discover;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app market counts the apps still downloading, and its tip banner hides itself after five seconds. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketJobTest {

    @Test
    public void downloadCountAndTipBanner() {
        DownloadInfo app = new DownloadInfo();
        app.mTitle = "Puzzle";
        app.mMimeType = "application/vnd.android.package-archive";
        app.mControl = DownloadInfo.CONTROL_PAUSED;
        DownloadHelper.insert(RuntimeEnvironment.getApplication(), app);

        AppMarketActivity activity = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.downloadingCountTv);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());

        activity.showTips("Puzzle");
        assertEquals(View.VISIBLE, activity.tipsView.getVisibility());
        assertEquals(activity.getString(R.string.download_app_tips_title, "Puzzle"),
                ((TextView) activity.findViewById(R.id.history_title)).getText().toString());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.tipsView.getVisibility());
    }
}
