package com.zalnera.androidphone.ui.usercenter.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zalnera.android.data.account.AccountHelper;
import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.data.model.LiveVideo;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;

import java.util.Date;

public class PlaybackHelper {
	/**
	 * The cursor must already sit on a row; getColumnIndexOrThrow throws IllegalArgumentException
	 * for any missing required column. Only video_count and readcount are optional.
	 */
	public static DownloadInfo toDownloadInfo(Cursor cursor) {
		DownloadInfo mDownloadInfo = new DownloadInfo();

		mDownloadInfo.mFileName = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		mDownloadInfo.channelVid = cursor.getInt(cursor.getColumnIndexOrThrow("channel_vid"));
		mDownloadInfo.channelName = cursor.getString(cursor.getColumnIndexOrThrow("channel_name"));
		mDownloadInfo.videoId = cursor.getLong(cursor.getColumnIndexOrThrow("playlink_id"));
		mDownloadInfo.videoTitle = cursor.getString(cursor.getColumnIndexOrThrow("video_title"));
		mDownloadInfo.mTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		mDownloadInfo.channelType = cursor.getString(cursor.getColumnIndexOrThrow("channel_type"));
		mDownloadInfo.channelVt =  cursor.getString(cursor.getColumnIndexOrThrow("channel_vt"));
		
		mDownloadInfo.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		mDownloadInfo.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
		mDownloadInfo.channelDuration = cursor.getInt(cursor.getColumnIndexOrThrow("channel_duration"));
		mDownloadInfo.mMimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
		mDownloadInfo.videoSolturl = cursor.getString(cursor.getColumnIndexOrThrow("video_sloturl"));
		mDownloadInfo.mTotalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
		
		int videoCountIndex = -1;
		try {
			// Some queries carry no video_count column; videoCount then becomes -1, which
			// DataFiller treats as a single video.
			videoCountIndex = cursor.getColumnIndexOrThrow("video_count");
		} catch(Exception e) {
			LogUtils.info("合辑界面");
			videoCountIndex = -1;
		}
		
		mDownloadInfo.videoCount = videoCountIndex >= 0 ? cursor.getInt(videoCountIndex) : -1;
		
		try {
			// A missing or unreadable readcount is only logged, and the field keeps its default.
			mDownloadInfo.readCount = cursor.getInt(cursor.getColumnIndexOrThrow("readcount"));
		} catch (Throwable e) {
			LogUtils.error(e + "", e);
		}
		return mDownloadInfo;
	}

	private static void startLiveDetail(Context context, LiveVideo video,
			int showPlayer, String cid, int from) {

		// For cid "100" with a positive competition id, the screen opens by id with version 1 and
		// returns early, skipping the extras and the live_alarm_play event below.
		if ("100".equals(cid)) {
			int  id = ParseUtil.parseInt(video.getCompetitionId() + "");
			if (id > 0) {
				Intent intent = new Intent(context, LiveDetailActivity.class);
				intent.putExtra("competitionid", id);
				intent.putExtra("version", 1);
				context.startActivity(intent);
				return;
			}
		}

		Intent intent = new Intent(context, LiveDetailActivity.class);
		intent.putExtra("video", video);
		intent.putExtra("view_from", from);
		intent.putExtra("show_player", showPlayer);
		intent.putExtra("cid", cid);
		context.startActivity(intent);
		AccountHelper.onEvent(context, "live_alarm_play");

	}
	
	/**
	 * 播放历史记录
	 * 
	 * @param activity
	 * @param vDataItem
	 * @param isLive
	 * @param from
	 */
	public static void playFromHistory(Context activity, LiveReservation vDataItem,
			boolean isLive, int from) {

		if (vDataItem != null) {
			LiveVideo video = new LiveVideo();
			// Each time string is split at its first space into a date part and a time part: start
			// "D T1" and end "D T2" give startDate "D", startTime "T1" and endTime "T2". The end
			// date is dropped, and nothing is set when either string lacks a space.
			if (isLive) {
				String subtitle = vDataItem.getStartTime();
				String endtime = vDataItem.getEndTime();
				// split
				if (subtitle != null && endtime != null) {
					int index1 = subtitle.indexOf(" ");
					int index2 = endtime.indexOf(" ");
					if (index1 != -1 && index2 != -1) {
						video.startDate = subtitle.substring(0, index1);
						video.startTime = subtitle.substring(index1 + 1);
						video.endTime = endtime.substring(index2 + 1);
					}
				}

			}
			video.setCompetitionId(ParseUtil.parseInt(vDataItem.getId()));
			video.setTitle(vDataItem.getTitle());
			
			LiveReservationDatabase db = new LiveReservationDatabase(activity);
			// The alarm row is updated with the current time and 1 before the screen opens;
			// showPlayer is always 0 from here.
			db.updateAlarm(vDataItem.getId(), vDataItem.getStartTime(), new Date().getTime(), 1);
			startLiveDetail(activity, video, 0, vDataItem.getCid(), from);
		}

	}
	
}
