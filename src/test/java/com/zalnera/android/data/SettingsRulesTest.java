/*
 * Checks that a setting written through one preferences class is read back by another that uses
 * the same stored key. The classes involved are SettingsConfig, PlayerPreferences,
 * SettingsPreferences, PlayerSettings, PlaySettings and VrConfig. The pairs are matched by key,
 * not by method name; for example, setSettingDisabled is read as the rotate lock, and the danmu
 * position is read as the speed. A key changed in any one class breaks a check here. It also
 * checks that DataCommon hosts fall back to defaults and are otherwise read from preferences, and
 * that the device id equals the install UUID.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.config.SettingsConfig;
import com.zalnera.android.data.config.VrConfig;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.preferences.PlaySettings;
import com.zalnera.android.data.preferences.PlayerPreferences;
import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.data.prefs.SettingsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings read back as the settings screen and the player wrote them; hosts built from settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsScreenTogglesAreReadBackByTheirReaders() {
        // The rotate lock starts off. Disabling the setting locks it, and turning auto-rotate on
        // unlocks it again, so the last write to the shared key wins.
        assertFalse(SettingsPreferences.isRotateLocked(context));
        SettingsConfig.setSettingDisabled(context, true);
        assertTrue(SettingsPreferences.isRotateLocked(context));
        PlayerPreferences.setAutoRotate(context, true);
        assertFalse(SettingsPreferences.isRotateLocked(context));

        // One false write turns off all three skip readers. setAutoSkip(true) is then seen as
        // skipping the end.
        SettingsConfig.setSettingEnabled(context, false);
        assertFalse(SettingsPreferences.isSkipEnabled(context));
        assertFalse(PlayerSettings.isSkipHeadTail(context));
        assertFalse(PlaySettings.isSkipOpeningEnabled(context));
        PlayerPreferences.setAutoSkip(context, true);
        assertTrue(PlayerSettings.isSkipEndEnabled(context));

        // The one option turns on both VR play readers but leaves full-screen VR off.
        SettingsConfig.setOptionEnabled(context, true);
        assertTrue(SettingsPreferences.isVrPptvPlayEnabled(context));
        assertTrue(VrConfig.isVrEnabled(context));
        assertFalse(SettingsPreferences.isVrFullScreenEnabled(context));

        // Codec mode 2 is read as player type 2 by both readers. Setting download quality 4 leaves
        // the play quality at 1.
        SettingsPreferences.setCodecMode(2, context);
        assertEquals(2, PlayerSettings.getPlayerType(context));
        assertEquals(2, PlaySettings.getPlayerType(context));
        SettingsPreferences.setDownloadQuality(context, 4);
        assertEquals(4, SettingsPreferences.getDownloadQuality(context));
        assertEquals(1, SettingsPreferences.getPlayQuality(context));
    }

    @Test
    public void danmuChoicesOfThePanelAreWhatTheDanmuLayerReads() {
        // There is no default danmu setting: it reads null until something is saved.
        assertNull(PlaySettings.getDanmuSetting(context));
        PlayerSettings.saveDanmuSwitch(context, "false");
        assertEquals("false", PlayerSettings.getDanmuSetting(context));
        assertEquals("false", PlaySettings.getDanmuSetting(context));

        // Position 1 reads back as display type and speed, style true as overlap and shadow, and
        // text size 40 as transparency and line count.
        PlayerSettings.saveDanmuPosition(context, 1);
        PlayerSettings.saveDanmuStyle(context, true);
        PlayerSettings.saveDanmuTextSize(context, 40);
        assertEquals(1, PlayerPreferences.getDanmuDisplayType(context));
        assertTrue(PlayerPreferences.isDanmuOverlap(context));
        assertEquals(40, PlayerPreferences.getDanmuTransparency(context));
        assertEquals(1, SettingsConfig.getDanmuSpeed(context));
        assertTrue(SettingsConfig.isDanmuShadowEnabled(context));
        assertEquals(40, SettingsConfig.getDanmuLines(context));
    }

    @Test
    public void hostsComeFromSettingsAndDeviceIdFallsBackToTheInstallId() {
        // With nothing stored, the EPG host is the built-in default.
        assertEquals(DataCommon.DEFAULT_EPG_HOST, DataCommon.getDomainEPG(context));
        context.getSharedPreferences(DataCommon.PREFS, Context.MODE_PRIVATE).edit()
                .putString(DataCommon.KEY_EPG_HOST, "127.0.0.1:18080")
                .putString(DataCommon.KEY_CMS_HOST, "127.0.0.1:18081").commit();
        assertEquals("127.0.0.1:18080", DataCommon.getDomainEPG(context));
        assertEquals("127.0.0.1:18080", DataCommon.getDomainEPGHost(context));
        assertTrue(DataCommon.getCMSModuleUrl(context).startsWith("http://127.0.0.1:18081/"));
        assertTrue(DataCommon.getCMSModuleUrl(context).contains("platform=" + DataCommon.platform));

        // The install UUID is 36 characters, the standard textual UUID form. getDeviceId(context)
        // returns it, while getDeviceId(context, false) gives an empty string.
        String uuid = UUIDDatabaseHelper.getInstance(context).getUUID();
        assertEquals(36, uuid.length());
        assertEquals(uuid, DataCommon.getDeviceId(context));
        assertEquals("", DataCommon.getDeviceId(context, false));
        assertNotEquals("", uuid);
    }
}
