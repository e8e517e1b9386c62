/*
 * Builds the UserCenterItem lists for the recent-play, history and favourites blocks. Each public
 * method reads its own sources: active download tasks and the download database, local and synced
 * history, and favourites plus live reservations. Every item is tagged with a numeric type code
 * (101 to 106, 3 or 4) and gets a title, a subtitle and its source object as data. The live status
 * text and code come from LiveStatusUtil.getStatusText, which stores its result in the static
 * LiveStatusUtil.state, so state is read right after each call. The cnt argument caps the list
 * length, but the download summary item in getRecentPlayItems is added before that cap is checked.
 */
package com.zalnera.androidphone.ui.usercenter.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DownloadDatabase;
import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.database.SyncHistoryDatabase;
import com.zalnera.android.data.history.LocalHistoryStore;
import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.data.model.LocalHistory;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.data.model.live.LiveStatusUtil;
import com.zalnera.android.data.sync.SyncUtil;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.history.HistoryHelper;
import com.zalnera.androidphone.ui.live.LiveAlarmHelper;
import com.zalnera.androidphone.ui.usercenter.template.UserCenterItem;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * 用于“最近播放”块 和 “我的收藏”块 的数据填充
 */
public class DataFiller {

	
	/**
	 * State 0 maps to fixed not-started text, state 4 maps to the playback label when playback is
	 * allowed, and every other case keeps getStatusText's own text; LiveStatusUtil.state is left
	 * set for the caller.
	 */
	private static String getLiveStatusText(LiveReservation item) {
		String text = LiveStatusUtil.getStatusText(item.getStartTime(), item.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		switch (LiveStatusUtil.state) {
		case 0:
			return "未开始";
		case 4:
			if (LiveAlarmHelper.canPlayBack(item)) {
				return "回看";
			}
			break;
		}
		return text;
	}
	
	/**
	 * 获取下载项的标题
	 * 
	 * @param downloadInfo
	 * @param context
	 * @return
	 */
	private static String getDownloadTitle(DownloadInfo downloadInfo,
			Context context) {

		String title = "";
		// The local names are crossed: videoTitle holds the channel name and channelName holds the
		// episode title.
		String videoTitle = downloadInfo.channelName;
		String channelName = downloadInfo.videoTitle;

		// For channel types "2" and "3", an episode title that parses to a positive number, such
		// as "12", is formatted through recent_lastview_subvideo.
		if (("2".equals(downloadInfo.channelType) || "3"
				.equals(downloadInfo.channelType))
				&& (ParseUtil.parseInt((channelName)) > 0)) {
			channelName = context.getString(R.string.recent_lastview_subvideo, channelName);
		}
		// A null episode title, or one equal to the channel name ignoring case, yields only the
		// channel name; otherwise the result is episode, two spaces, then channel.
		if (channelName == null || channelName.equalsIgnoreCase(videoTitle)) {
			title = videoTitle;
		} else {
			title = channelName + "  " + videoTitle;
		}
		return title;
	}
	
	/**
	 * 加载“最近播放”项
	 */
	public static ArrayList<UserCenterItem> getRecentPlayItems(Context activity, int cnt) {
		ArrayList<UserCenterItem> itemList = new ArrayList<UserCenterItem>();
		{
			// All active video tasks collapse into one summary item at the head of the list.
			ArrayList<DownloadInfo> tasksList = DownloadManager
					.getInstance(activity).getAllTasks("video");
			if (tasksList != null && tasksList.size() > 0) {

				UserCenterItem downloadingItem = new UserCenterItem();
				downloadingItem.setErrorCode(tasksList.size());
				downloadingItem.subTitle = "";// placeHolder
				// The error code carries the task count, so 3 tasks give 3.
				downloadingItem.setErrorCode(tasksList.size()); // 下载的数量
				for (DownloadInfo downloadInfo : tasksList) {
					// The subtitle collects every task id, for example "5,7,9," for ids 5, 7 and
					// 9.
					downloadingItem.subTitle += (downloadInfo.mId + ",");
					// A control-1 task overrides any earlier choice, so the last one wins; a
					// control-0 task is taken only while nothing has been chosen yet. Either case
					// gives type 101.
					if (downloadInfo.mControl == 1
							|| (downloadingItem.data == null && downloadInfo.mControl == 0)) {
						downloadingItem.title = getDownloadTitle(downloadInfo,
								activity);
						downloadingItem.id = downloadInfo.mId + "";
						downloadingItem.data = downloadInfo;
						downloadingItem.type = 101;
					}
				}
				// No task had control 0 or 1, so the first task is shown with type 102.
				if (downloadingItem.data == null) {
					DownloadInfo downloadInfo = tasksList.get(0);
					downloadingItem.type = 102;
					downloadingItem.title = getDownloadTitle(downloadInfo, activity);
					downloadingItem.id = downloadInfo.mId + "";
					downloadingItem.data = downloadInfo;
				}
				itemList.add(downloadingItem);
			}
		}

		Cursor cursor = DownloadDatabase
				.queryDownloads(activity);
		if (cursor != null && cursor.getCount() != 0) {
			try {
				// cnt is checked before each row, and the summary item counts toward it.
				while (cursor.moveToNext() && itemList.size() < cnt) {
					UserCenterItem item = new UserCenterItem();
					DownloadInfo downloadInfo = PlaybackHelper.toDownloadInfo(cursor);
					// Series rows have more than one video, or exactly one video with channelVt
					// "21" or "22". They become type 104, carry the video count, and use a
					// placeholder name when the channel name is empty.
					if (downloadInfo.videoCount > 1
							|| (downloadInfo.videoCount == 1 && ("21"
									.equals(downloadInfo.channelVt) || "22"
									.equals(downloadInfo.channelVt)))) {
						String title = "";
						if (TextUtils.isEmpty(downloadInfo.channelName)) {
							title = "未知视频集";
						} else {
							title = downloadInfo.channelName;
						}
						item.title = title;
						item.setErrorCode(downloadInfo.videoCount);
						item.type = 104;
					} else {
						String title = "";
						item.type = 103;
						if (downloadInfo.videoCount == -1) {
							title = downloadInfo.videoTitle;
							if (ParseUtil.parseInt((title)) > 0) {
								title = activity.getString(R.string.recent_lastview_subvideo, title);
							}
						}

						// Falls back to the row's own title when no video title was produced.
						if (TextUtils.isEmpty(title)) {
							title = downloadInfo.mTitle;
						}
						item.title = title;
					}
					item.id = downloadInfo.mId + "";
					item.data = downloadInfo;
					itemList.add(item);
				}
			} catch (Exception e) {
				LogUtils.error("UsercenterDataFillUtil:" + e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return itemList;
	}
	
	/**
	 * 加载“历史记录”项
	 * 
	 */
	public static ArrayList<UserCenterItem> getWatchHistory(Context activity, int cnt) {
		final LocalHistoryStore db = new LocalHistoryStore(activity);
		ArrayList<UserCenterItem> itemList = new ArrayList<UserCenterItem>();
		boolean isLogin = AccountPreferences.getLogin(activity);
		// Logged-out users see only local history as type 105, titled with the local title plus
		// the progress.
		if (!isLogin) {
			// 只获取本地历史记录
			ArrayList<LocalHistory> historyItems = db.getAll();
			if (historyItems != null && historyItems.size() > 0) {
				for (int j = 0; (j < historyItems.size())
						&& (itemList.size() < cnt); j++) {
					UserCenterItem item = new UserCenterItem();
					item.title = HistoryHelper.getLocalTitle(historyItems.get(j))
							+ " "
							+ HistoryHelper.getLocalProgress(activity,
									historyItems.get(j));
					item.type = 105;
					item.data = historyItems.get(j);
					item.subTitle = HistoryHelper.formatTime(activity,
							historyItems.get(j).getTime());
					itemList.add(item);
				}
			}
		} else {
			// The username is the key for the synced history records.
			String sessionId = AccountPreferences.getUsername(activity);
			// 获取本地观看记录
			ArrayList<LocalHistory> localHistoryItems = db.getAll();
			// 获取当前登录的用户帐号下的同步记录
			ArrayList<VideoRecord> syncHistoryItems = SyncHistoryDatabase.getInstance(
					activity).getHistory(sessionId);
			if (!(localHistoryItems == null || localHistoryItems.isEmpty())) {
				for (LocalHistory currentItem : localHistoryItems) {
					// Local entries still marked for sync are converted to VideoRecord and
					// appended after the synced records; the position is divided by 1000, so 90000
					// becomes 90.
					if (currentItem.needSync()) {
						VideoRecord vDataItem = new VideoRecord();
						vDataItem.vid = currentItem.channel.getVid() + "";
						vDataItem.title = currentItem.channel
								.getTitle();
						vDataItem.subVid = currentItem.video.getVid() + "";
						vDataItem.position = currentItem.position / 1000;
						vDataItem.deviceType = currentItem.deviceType;
						vDataItem.duration = currentItem.duration;
						vDataItem.subTitle = SyncHistoryDatabase.getSubTitle(currentItem.channel,
								currentItem.video);
						vDataItem.time = currentItem.getTime();

						syncHistoryItems.add(vDataItem);


					}
				}
			}
			// Every entry from the merged list, synced or local, becomes type 106.
			if (syncHistoryItems != null && syncHistoryItems.size() > 0) {
				for (int j = 0; (j < syncHistoryItems.size())
						&& (itemList.size() < cnt); j++) {
					UserCenterItem item = new UserCenterItem();
					item.title = HistoryHelper.getSyncTitle(syncHistoryItems.get(j));
					item.type = 106;
					item.data = syncHistoryItems.get(j);
					item.subTitle = HistoryHelper.formatTime(activity,
							syncHistoryItems.get(j).time);
					itemList.add(item);
				}
			}

		}
		return itemList;
	}

	/**
	 * 加载“收藏”项
	 */
	public static ArrayList<UserCenterItem> getCollectionItems(Context activity, int cnt) {
		ArrayList<UserCenterItem> colletcionList = new ArrayList<UserCenterItem>();

		// 1、登陆用户的收藏
		if (AccountPreferences.getLogin(activity)) {
		    
			ArrayList<VideoRecord> items = com.zalnera.android.data.sync.FavoriteManager
					.getInstance(activity).getFavorites();
			if (!(items == null || items.isEmpty())) {
				for (VideoRecord item : items) {
					UserCenterItem model = new UserCenterItem();
					model.id = item.id;
					model.title = item.title;
					model.type = 3;
					model.subTitle = HistoryHelper.getFavoriteInfo(activity, item);
					model.setErrorCode(item.updateFlag);
					model.data = item;
					model.time = SyncUtil.parseTime(item.time);
					colletcionList.add(model);
					
					// The image URL is converted after the item is added; model.data is the same
					// record, so the new URL shows through it.
					if (!TextUtils.isEmpty(item.imageUrl)) {
					    item.imageUrl = new ImageUrlHelper(activity).convert(item.imageUrl);
					}
				}
			}
		}
		// 2、本地预约节目的收藏
		LiveReservationDatabase db = new LiveReservationDatabase(activity);
		ArrayList<LiveReservation> list = db.getAll();
		// With no reservations, the favourites are trimmed to cnt and returned unsorted.
		if (list == null || list.isEmpty()) {
		    if(colletcionList.size() > cnt){
                colletcionList.subList(cnt, colletcionList.size()).clear();
            }
		    return colletcionList;
		}

		Iterator<LiveReservation> it = list.iterator();
		// Reservations that are no longer valid right now have their alarm cancelled and their row
		// deleted. Removing them through the iterator avoids ConcurrentModificationException.
		while (it.hasNext()) {
			LiveReservation item = it.next();
			if (!LiveAlarmHelper.isValid(item, new Date())) {
				LiveAlarmHelper.cancelAlarm(activity, db, item, 43);

				db.delete(item);
				it.remove();
			}
		}
		for (LiveReservation liveChannel : list) {
			UserCenterItem model = new UserCenterItem();
			model.id = liveChannel.getId();
			model.title = liveChannel.getTitle();
			model.type = 4;
			model.data = liveChannel;
			model.subTitle = getLiveStatusText(liveChannel);

			// 状态由 getLiveStatusText 计算
			model.setErrorCode(LiveStatusUtil.state);

			model.time = liveChannel.getTime();
			colletcionList.add(model);
		}

		// Sorts with UserCenterItem's own compareTo.
		Collections.sort(colletcionList);

		ArrayList<UserCenterItem> filteredList = new ArrayList<UserCenterItem>();
		// Favourites with updateFlag 1 and reservations in state 8 move to the front. add(0)
		// reverses their sorted order, so flagged A then B end up as B then A.
		for (UserCenterItem item : colletcionList) {
			if (item.data instanceof VideoRecord) {
				if (((VideoRecord) item.data).updateFlag == 1) {
					filteredList.add(0, item);
				} else {
					filteredList.add(item);
				}
			} else if (item.data instanceof LiveReservation) {
				LiveReservation livePreviewItem = (LiveReservation) item.data;
				LiveStatusUtil.getStatusText(livePreviewItem.getStartTime(),
						livePreviewItem.getEndTime(), "yyyy-MM-dd HH:mm:ss");
				if (LiveStatusUtil.state == 8) {
					filteredList.add(0, item);
				} else {
					filteredList.add(item);
				}
			} else {
				filteredList.add(item);
			}

		}

		if (filteredList.size() > cnt) {
			// filteredList holds as many items as colletcionList, so the end index equals its own
			// size.
			filteredList.subList(cnt, colletcionList.size()).clear();
		}
	
		return filteredList;
	}
	
}
