/*
 * Turns local history entries and synced records into list text and opens either one as a channel
 * detail screen. The title helpers prefer the episode title when it differs, progress is shown as
 * a percentage, and times read as today, yesterday or a month-day date.
 */
package com.zalnera.androidphone.ui.history;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LocalHistory;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** How watch history and favourites read in lists, and opening one of them. */
public class HistoryHelper {

	/** The programme's title, with the episode's when it has its own. */
	public static String getLocalTitle(LocalHistory history) {
		// Either part may be missing, so null titles are handled before any comparison.
		String channel = history.channel == null ? null : history.channel.getTitle();
		String video = history.video == null ? null : history.video.getTitle();
		if (TextUtils.isEmpty(channel)) {
			return video == null ? "" : video;
		}
		// With channel "Show" and video "Show Ep 3", returns "Show Ep 3"; with an equal or empty
		// video title, returns "Show".
		return TextUtils.isEmpty(video) || video.equals(channel) ? channel : video;
	}

	/** How far it was watched: to the end, or the share of it. */
	public static String getLocalProgress(Context context, LocalHistory history) {
		// A zero or unknown duration gives no text and avoids dividing by zero below.
		if (history.duration <= 0) {
			return "";
		}
		// 95% or more counts as watched: with duration 1000, position 960 gives done and position
		// 400 gives 40.
		if (history.position >= history.duration * 95 / 100) {
			return context.getString(R.string.history_done);
		}
		return context.getString(R.string.history_progress, (int) (history.position * 100 / history.duration));
	}

	public static String getSyncTitle(VideoRecord record) {
		String title = record.title == null ? "" : record.title;
		// Title "Show" and subTitle "Ep 3" give "Show Ep 3"; a missing or identical subtitle is
		// dropped.
		return TextUtils.isEmpty(record.subTitle) || record.subTitle.equals(title) ? title : title + " " + record.subTitle;
	}

	/** A favourite's line under its title: whether it has new episodes, and its subtitle. */
	public static String getFavoriteInfo(Context context, VideoRecord record) {
		String sub = record.subTitle == null ? "" : record.subTitle;
		return record.updateFlag > 0 ? context.getString(R.string.favorite_updated, sub) : sub;
	}

	/** "today 20:30", "yesterday 08:05", else the day ("03-14"). */
	public static String formatTime(Context context, long time) {
		// day becomes today's midnight in the device's time zone.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		String clock = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
		// Anything from midnight on, future times included, reads as today.
		if (time >= day.getTimeInMillis()) {
			return context.getString(R.string.history_today, clock);
		}
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (time >= day.getTimeInMillis()) {
			return context.getString(R.string.history_yesterday, clock);
		}
		return new SimpleDateFormat("MM-dd", Locale.US).format(new Date(time));
	}

	/** Opens the programme of a history entry or a synced record at its episode. */
	public static void open(Context context, Object data, int viewFrom) {
		ChannelInfo channel = null;
		Video video = null;
		if (data instanceof LocalHistory) {
			channel = ((LocalHistory) data).channel;
			video = ((LocalHistory) data).video;
		} else if (data instanceof VideoRecord) {
			VideoRecord record = (VideoRecord) data;
			// A record carries ids as strings; an unparsable vid becomes channel 0, and an
			// unparsable subVid means no episode is chosen.
			channel = new ChannelInfo(ParseUtil.parseLong(record.vid, 0));
			channel.setTitle(record.title);
			long sub = ParseUtil.parseLong(record.subVid, 0);
			if (sub > 0) {
				video = new Video();
				video.setVid(sub);
			}
		}
		// Any other data type, or a history entry without a channel, opens nothing.
		if (channel == null) {
			return;
		}
		Intent intent = new Intent(context, ChannelDetailActivity.class);
		intent.putExtra("detail", channel);
		if (video != null) {
			intent.putExtra("videoPlayer_Video", video);
		}
		intent.putExtra("view_from", viewFrom);
		context.startActivity(intent);
	}
}
