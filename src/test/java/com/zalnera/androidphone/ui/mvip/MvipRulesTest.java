/*
 * Checks the Mvip claim: MvipManager.checkAndFetchMvip sends the claim request only when the
 * release channel, ch-7, is among the comma-separated channels stored in config, and only once per
 * account. setUp starts the account servers with Mvip granted for this device's model. The first
 * test runs three checks in a row, each depending on what the previous one stored; the second
 * reads the size the start dialog gives its picture.
 */
package com.zalnera.androidphone.ui.mvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Mvip claim rules: only on a listed release channel, and only once (the start dialog shows
 * then, and later checks ask nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class MvipRulesTest {
    /**
     * The claim request's path, used to read what the sign-in server last received.
     */
    private static final String CLAIM = "/v3/registerLogin/mvip_registerAndLogin.do";
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
        // The server grants Mvip to this device's model, so a claim that is sent succeeds.
        servers.signIn.grantMvip(Build.MODEL);
        DataService.setReleaseChannel("ch-7");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Stores the comma-separated channel list in the config preferences that checkAndFetchMvip
     * reads.
     */
    private void listChannels(String channels) {
        servers.context.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ConfigUtil.KEY_MVIP_CHANNELS, channels).commit();
    }

    @Test
    public void claimsOnlyOnAListedChannelAndOnce() throws Exception {
        AtomicInteger completed = new AtomicInteger();
        // ch-7 is not listed, so no claim is sent and the callback is not run; the count is still
        // 0 at the next check.
        listChannels("ch-1,ch-2");
        MvipManager.checkAndFetchMvip(servers.context, completed::incrementAndGet);
        // The check is not waited on, so the sleep gives it time to send a request it should not
        // send.
        Thread.sleep(200);
        AccountTestSupport.await(() -> true);
        assertNull(servers.signIn.lastRequest(CLAIM));

        // The space before ch-7 still matches, so a spaced entry counts as listed.
        listChannels("ch-1, ch-7");
        MvipManager.checkAndFetchMvip(servers.context, completed::incrementAndGet);
        AccountTestSupport.await(() -> completed.get() == 1);
        assertTrue(AccountPreferences.hasGotMVip(servers.context));
        // Claiming also marks the start dialog as shown, which the third check relies on.
        assertTrue(MvipPreferences.hasShownMvipDialog(servers.context));
        assertNotNull(ShadowDialog.getLatestDialog());

        // Clears the recorded claim, so an empty record afterwards means no new request was made.
        servers.signIn.lastRequest(CLAIM).clear();
        MvipManager.checkAndFetchMvip(servers.context, completed::incrementAndGet);
        Thread.sleep(200);
        AccountTestSupport.await(() -> true);
        // The count stays 1: after a claim, a later check neither calls back nor asks again.
        assertEquals(1, completed.get());
        assertTrue(servers.signIn.lastRequest(CLAIM).isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void startDialogPictureKeepsItsShapeOnAPhoneScreen() throws Exception {
        AtomicInteger completed = new AtomicInteger();
        listChannels("ch-7");
        MvipManager.checkAndFetchMvip(servers.context, completed::incrementAndGet);
        AccountTestSupport.await(() -> completed.get() == 1);
        View picture = ShadowDialog.getLatestDialog().findViewById(R.id.mvip_config_image);
        // 5/6 of the 1080 px wide screen, and 800/615 of that tall
        assertEquals(900, picture.getLayoutParams().width);
        assertEquals(1170, picture.getLayoutParams().height);
    }
}
