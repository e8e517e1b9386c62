/*
 * Tests the static hooks BaseActivity shares, through a bare Screen subclass. The activity
 * listener counts pauses and resumes, and the bip interface counts back presses. closeAll finishes
 * every open screen. The Umeng switch in ConfigUtil's preferences decides whether a screen's pause
 * is recorded by MobclickAgent.
 */
package com.zalnera.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screens built on BaseActivity report their life, close together and tell the back hook. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Screen extends BaseActivity {
    }

    @Test
    public void screensCloseTogetherAndReportTheirLife() {
        // Slot 0 counts pauses, slot 1 resumes and slot 2 setReferPage calls.
        final int[] calls = new int[3];
        BaseActivity.setOnActivityListener(new BaseActivity.onActivityListener() {
            @Override
            public void onPause() {
                calls[0]++;
            }

            @Override
            public void onResmue() {
                calls[1]++;
            }
        });
        BaseActivity.setBipInterface(new IBipInterface() {
            @Override
            public void setReferPage() {
                calls[2]++;
            }
        });
        Intent intent = new Intent().putExtra(BaseActivity.PAGE_NOW, "home");
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class, intent).setup();
        Activity second = Robolectric.buildActivity(Screen.class).setup().pause().get();
        assertEquals("home", first.get().getPageNow());
        // Both screens resumed once during setup and only the second was paused, which gives 2
        // resumes and 1 pause.
        assertEquals(2, calls[1]);
        assertEquals(1, calls[0]);

        // closeAll finishes every screen built so far, whether paused or resumed.
        BaseActivity.closeAll();
        assertTrue(first.get().isFinishing());
        assertTrue(second.isFinishing());

        Screen third = Robolectric.buildActivity(Screen.class).setup().get();
        // A back press calls setReferPage once and finishes the screen.
        third.onBackPressed();
        assertEquals(1, calls[2]);
        assertTrue(third.isFinishing());
    }

    @Test
    public void analyticsFollowTheConfigSwitch() {
        Activity plain = Robolectric.buildActivity(Screen.class).setup().pause().get();
        // The first screen was paused while the switch was still off, so the count is taken after
        // that pause and nothing from it is expected.
        int before = MobclickAgent.records().size();
        // Turning KEY_UMENG_OPEN on in ConfigUtil.PREFS makes the pause of the next screen add
        // exactly one record.
        plain.getSharedPreferences(ConfigUtil.PREFS, 0).edit().putBoolean(ConfigUtil.KEY_UMENG_OPEN, true).commit();
        Robolectric.buildActivity(Screen.class).setup().pause();
        assertEquals(before + 1, MobclickAgent.records().size());
        // The new record sits at index before and starts with the screen's class name followed by
        // a space.
        assertTrue(MobclickAgent.records().get(before).startsWith(Screen.class.getName() + " "));
    }
}
