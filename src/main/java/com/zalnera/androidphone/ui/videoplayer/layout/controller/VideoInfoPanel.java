/*
 * Builds in code a dark, translucent vertical panel of white text lines for a live program: the
 * channel name, the title and the time slot. createView assembles the lines through addLine, which
 * drops empty text, so the panel may hold fewer than three lines.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.LiveProgram;

/** The live program's details: its channel, its title and when it runs. */
class VideoInfoPanel {
	private final LiveProgram liveProgram;
	private final Context context;
	private final String channelName;

	VideoInfoPanel(LiveProgram liveProgram, Context context, String channelName) {
		this.liveProgram = liveProgram;
		this.context = context;
		this.channelName = channelName;
	}

	/** Null when there is no program. */
	View createView() {
		if (liveProgram == null) {
			return null;
		}
		// Padding is given in dp and converted to pixels by the screen density, e.g. density 2
		// gives 32 px.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xCC000000);
		int pad = (int) (16 * density);
		layout.setPadding(pad, pad, pad, pad);
		// The channel name passed in wins; the program's own name is used when the passed one is
		// null or empty.
		addLine(layout, TextUtils.isEmpty(channelName) ? liveProgram.channelName : channelName, 14);
		addLine(layout, liveProgram.getTitle(), 18);
		if (!TextUtils.isEmpty(liveProgram.startTime)) {
			// Added only when there is a start time. For example, date "Mon", start "20:00" and
			// end "22:00" give "Mon 20:00 - 22:00"; the date prefix is dropped when the date is
			// null, and the range when the end is empty.
			addLine(layout, (liveProgram.date == null ? "" : liveProgram.date + " ") + liveProgram.startTime
					+ (TextUtils.isEmpty(liveProgram.endTime) ? "" : " - " + liveProgram.endTime), 14);
		}
		return layout;
	}

	/**
	 * Skips null or empty text so no blank line takes space; the size is in dp.
	 */
	private void addLine(LinearLayout layout, String text, int sizeDp) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		TextView line = new TextView(context);
		line.setText(text);
		line.setTextColor(Color.WHITE);
		line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
		layout.addView(line);
	}
}
