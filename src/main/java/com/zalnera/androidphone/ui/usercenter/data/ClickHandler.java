package com.zalnera.androidphone.ui.usercenter.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zalnera.android.data.database.DownloadDatabase;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.data.model.live.LiveStatusUtil;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.error.ChannelTypeChecker;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.download.DownloadFolderActivity;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.androidphone.ui.history.HistoryHelper;
import com.zalnera.androidphone.ui.live.LiveAlarmHelper;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.androidphone.ui.singtoknown.detail.SensationDetailActivity;
import com.zalnera.androidphone.ui.usercenter.template.UserCenterItem;
import com.zalnera.androidphone.utils.PlayHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;

public class ClickHandler {


	/**
	 * 跳转到下载列表
	 * 
	 * @param templateData
	 * @param activity
	 */
	public static void openDownloadList(UserCenterItem templateData, Context activity) {
		Intent intent = new Intent(activity, DownloadListActivity.class);
		// Asks DownloadListActivity for tab 1; templateData is not read by this method.
		intent.putExtra("extra_tab_to_show", 1);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到已下载视频
	 * 
	 * @param templateData
	 * @param activity
	 * @param from
	 */
	public static void openDownloadedVideo(UserCenterItem templateData, Context activity,
			int from) {
		// The item's data must be a DownloadInfo; any other type throws ClassCastException here.
		DownloadInfo downloadInfo = (DownloadInfo) templateData.data;
		File file = new File(downloadInfo.mFileName);
		// When the downloaded file has been removed from storage, a toast is shown instead of the
		// player and the download is not marked read.
		if (file.exists()) {
			Intent downloadPlayIntent = new Intent(
					activity,VideoPlayerFragmentActivity.class);
					downloadPlayIntent.putExtra(
							"videoPlayer_DownloadInfo", downloadInfo);
					downloadPlayIntent.putExtra("view_from", from);
			activity.startActivity(downloadPlayIntent);
			// Marks the channel's downloads read only after the player has been started.
			DownloadHelper.updateReadStatus(activity, downloadInfo.channelVid,
					true);
		} else {
			ToastUtil.showShortMsg(activity, R.string.download_file_notexist);
		}
	}

	/**
	 * 跳转到下载文件夹
	 * 
	 * @param templateData
	 * @param activity
	 */
	public static void openDownloadFolder(UserCenterItem templateData, Context activity) {
		// Loads every download row so the one whose _id matches the tapped item can be found.
		Cursor cursor = DownloadDatabase
				.queryDownloads(activity);

		DownloadInfo info = null;
		Intent intent = null;
		// A null cursor ends the method with no toast and no navigation.
		if (cursor != null) {
			try {

				while (cursor.moveToNext()) {
					int taskId = cursor.getInt(cursor
							.getColumnIndexOrThrow("_id"));
					// Joining with "" turns the int into text so it can be compared with the
					// String id; for example, row _id 42 matches templateData.id "42", and a null
					// id never matches.
					if (("" + taskId).equals(templateData.id)) {
						info = PlaybackHelper.toDownloadInfo(cursor);
						
						break;
					}
				}

				if (info != null) {
					// Both branches differ only in the control extra: 3 is passed on as 3, and
					// every other control value is sent as 1.
					if (info.mControl == 3) {
						intent = new Intent(
								activity,
								DownloadFolderActivity.class);
						intent.putExtra("extra_channle_type",
								info.channelType);
						intent.putExtra("channle_id", (int) info.channelVid);
						intent.putExtra("control",
								3);
						intent.putExtra("title", info.channelName);
						activity.startActivity(intent);
					} else {
						intent = new Intent(
								activity,
								DownloadFolderActivity.class);
						intent.putExtra("extra_channle_type",
								info.channelType);
						intent.putExtra("channle_id", (int) info.channelVid);
						intent.putExtra("control",
								1);
						intent.putExtra("title", info.channelName);
						activity.startActivity(intent);
					}
					// Runs after either branch, so any opened folder marks its channel read.
					DownloadHelper.updateReadStatus(activity, info.channelVid, true);
				}else {
					// No row had the tapped id, so the download is treated as gone.
					ToastUtil.showShortMsg(activity, R.string.download_file_notexist);
				}

			} catch (Exception e) {
				// Errors from column lookup or from starting the activity are only logged; the
				// finally block still closes the cursor.
				LogUtils.error("UsercenterDataClickUtile:" + e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}

	/**
	 * 跳转到收藏详情
	 * 
	 * @param templateData
	 * @param activity
	 * @param from
	 */
	public static void openVideoItem(UserCenterItem templateData, Context activity,
			int from) {
		com.zalnera.android.data.sync.FavoriteManager videoList = com.zalnera.android.data.sync.FavoriteManager
				.getInstance(activity);
		VideoRecord item = (VideoRecord) templateData.data;
		// Passes the tapped record to FavoriteManager.update before any navigation happens.
		videoList.update(item);

		// Three routes: direct-play types start the player, sensation types open their own detail
		// screen, and every other type opens the channel detail.
		if (ChannelTypeChecker.isDirectPlay(item.type)) {

			PlayHelper.play(activity, "vod", "", item.vid, item.title, from, "");
		} else if (ChannelTypeChecker.isSensation(item.type)) {
			Intent intent = new Intent(activity,
					SensationDetailActivity.class);
			intent.putExtra("view_from", from);
			intent.putExtra("vid", item.vid);
			activity.startActivity(intent);
		} else {
			ChannelInfo channelDetail = new ChannelInfo();
			// Integer.parseInt throws NumberFormatException for a non-numeric vid, and nothing
			// here catches it.
			channelDetail.setVid(Integer.parseInt(item.vid));
			channelDetail.setTitle(item.title);
			channelDetail.setAct(item.act);
			Intent intent = new Intent(activity,
					ChannelDetailActivity.class);
			intent.putExtra("detail", channelDetail);
			intent.putExtra("view_from", from);
			activity.startActivity(intent);
		}
	}

	/**
	 * 跳转到历史记录
	 * 
	 * @param templateData
	 * @param activity
	 */
	public static void openHistoryItem(UserCenterItem templateData, Context activity) {
		// Hands the untyped data and the constant 5 to HistoryHelper.open.
		HistoryHelper.open(activity, templateData.data, 5);
	}

	/**
	 * 跳转到直播的详细页面
	 * 
	 * @param templateData
	 * @param activity
	 * @param from
	 */
	public static void openLiveItem(UserCenterItem templateData, final Context activity, int from) {

		LiveReservation liveItem = (LiveReservation) templateData.data;

		// Null data falls through and does nothing.
		if (liveItem != null) {
			// 结果保存在 LiveStatusUtil.state 中
			LiveStatusUtil.getStatusText(liveItem.getStartTime(), liveItem.getEndTime(), "yyyy-MM-dd HH:mm:ss");
			// The returned text is discarded; only the state side effect is used, and states other
			// than 0, 4 and 8 do nothing.
			switch (LiveStatusUtil.state) {

			case 0:
				// 未开始
				if ("100".equals(liveItem.getCid())) {
					// Only a not-started reservation with cid "100" and a positive parsed id opens
					// the detail screen; any other not-started item is ignored.
					int  id = ParseUtil.parseInt(liveItem.getId());
					if (id > 0) {
						Intent intent = new Intent(activity,
								LiveDetailActivity.class);
						intent.putExtra("competitionid", id);
						intent.putExtra("version", 1);
						activity.startActivity(intent);
					}
				}
				return;
			case 4:
				// State 4 plays back only when LiveAlarmHelper allows it, and passes isLive true
				// so start and end times are copied.
				if (LiveAlarmHelper.canPlayBack(liveItem)) {
					PlaybackHelper.playFromHistory(activity, liveItem, true, from);
				}
				return;
			case 8:
				// State 8 passes isLive false, so no times are copied into the LiveVideo.
				PlaybackHelper.playFromHistory(activity, liveItem, false, from);
				return;

			}

		}

	}

}
