/*
 * Covers SendCoinsDialog on its own and as opened by MainFragmentActivity at start. Built with a
 * URL, the dialog dismisses itself when its picture is tapped and opens CategoryWebActivity
 * carrying a ChannelType with that url. Built with an empty URL, it starts nothing and stays
 * showing. For the start check, coinsDialogsAtStart writes the coins config with a channel list,
 * launches the main screen and counts the showing coins dialogs. The count is 1 only when the list
 * contains the app's release_channel string.
 */
package com.zalnera.androidphone.ui.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.RealTabHost;
import com.zalnera.androidphone.ui.MainFragmentActivity;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The coins dialog opens at start when the coins config lists the app's release channel, and opens
 * its page when its picture is tapped; without a page it stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsJobTest {

    @Test
    public void pictureOpensThePageAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendCoinsDialog dialog = new SendCoinsDialog(activity, android.R.style.Theme_Dialog, "http://coins.example/get");
        dialog.show();
        dialog.findViewById(R.id.send_coins_img).performClick();
        // Robolectric records the started intent, so its target and its "_type" extra can be
        // checked.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://coins.example/get", ((ChannelType) page.getSerializableExtra("_type")).url);
        assertFalse(dialog.isShowing());

        SendCoinsDialog empty = new SendCoinsDialog(activity, android.R.style.Theme_Dialog, "");
        empty.show();
        empty.findViewById(R.id.send_coins_img).performClick();
        // With no page, the tap starts no activity and leaves the dialog open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(empty.isShowing());
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
    public void theMainScreenOpensTheCoinsDialogOnlyForAListedReleaseChannel() {
        // The app's own release channel is placed between two others, so it must be found inside
        // the "|" separated list, not only as the whole value.
        Context app = RuntimeEnvironment.getApplication();
        String channel = app.getString(R.string.release_channel);
        assertEquals(1, coinsDialogsAtStart(app, "x1|" + channel + "|x2"));
        assertEquals(0, coinsDialogsAtStart(app, "x1|x2"));
    }

    private static int coinsDialogsAtStart(Context app, String channels) {
        // The config is marked live with "1" and carries the channel list and the page url.
        app.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit().putString(ConfigUtil.KEY_SENDQCOINS_ACTIVITY,
                "{\"isLive\":\"1\",\"channel\":\"" + channels + "\",\"url\":\"http://coins.example/get\"}").commit();
        // Resets the dialog record, so only dialogs from this launch are counted; the helper runs
        // twice in one test.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Idling lets a dialog posted during start actually show before the count is taken.
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Other dialogs, and coins dialogs already dismissed, are not counted.
            shown += dialog instanceof SendCoinsDialog && dialog.isShowing() ? 1 : 0;
        }
        return shown;
    }
}
