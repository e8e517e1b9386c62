/*
 * Parses one game-channel item through TemplatePageParser and passes its first programme, a bare
 * activity, a reservation database and "104" to LiveScheduleUtils.startAlarmPlayback. The test
 * then checks the intent that was started.
 */
package com.zalnera.androidphone.layout.template.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.gamelive.GameLiveChannel;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.androidphone.ui.live.LiveScheduleUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** A game channel's programme, tapped while live, opens the live page of its channel. */
@RunWith(RobolectricTestRunner.class)
public class GameLiveTemplateJobTest {

    @Test
    public void liveProgrammeOpensItsChannel() throws Exception {
        // channelId arrives as the JSON string "321" but is expected as the long 321 on the
        // LiveProgram, so parsing converts it.
        GameLiveChannel channel = (GameLiveChannel) TemplatePageParser.parseItem(TemplateViewFactory.ITEMS_GAME_CHANNELS,
                new JSONObject("{\"channelId\":\"321\",\"title\":\"Arena\",\"programs\":[{\"title\":\"Final\","
                        + "\"startTime\":\"2026-01-01 10:00:00\",\"endTime\":\"2026-01-01 12:00:00\"}]}"));
        // Only create() is run; startActivity is recorded by the shadow even though the activity
        // is never shown.
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        LiveScheduleUtils.startAlarmPlayback(page, channel.programs.get(0), new LiveReservationDatabase(page), "104");

        // getNextStartedActivity removes and returns the oldest recorded intent, or null when
        // nothing was started.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(321L, ((LiveProgram) started.getSerializableExtra("video")).getId());
    }
}
