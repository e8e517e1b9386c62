package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Stream;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching quality: a free one switches; the VIP-only one asks a user who is not VIP to pay. */
@RunWith(RobolectricTestRunner.class)
public class QualityJobTest {

	@Test
	public void freeQualitySwitchesAndVipQualityStaysLocked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlayInfo info = new PlayInfo();
		Stream free = new Stream();
		free.ft = 1;
		Stream vip = new Stream();
		vip.ft = 2;
		vip.vipType = 1;
		info.primaryStreams.put(1, free);
		info.primaryStreams.put(2, vip);
		FakePlayer player = new FakePlayer();
		player.answers.put("getBoxPlay", info);
		player.answers.put("usesPrimaryStreams", true);
		player.answers.put("getCurrentQuality", 1);
		PlayerControlPanel panel = new PlayerControlPanel(player.proxy(), activity);

		panel.showQualityDialog();
		assertTrue(panel.qualityDialog.isShowing());
		panel.qualityDialog.findViewById(R.id.ft_2).performClick();
		assertFalse(player.calls.contains("switchFt 2"));
		assertEquals(View.VISIBLE, panel.qualityDialog.findViewById(R.id.vip_layout).getVisibility());
		panel.qualityDialog.findViewById(R.id.vip_buy).performClick();
		assertTrue(player.calls.contains("openVipForResult 1"));

		panel.showQualityDialog();
		panel.qualityDialog.findViewById(R.id.ft_1).performClick();
		assertTrue(player.calls.contains("switchFt 1"));
		assertFalse(panel.qualityDialog.isShowing());
	}
}
