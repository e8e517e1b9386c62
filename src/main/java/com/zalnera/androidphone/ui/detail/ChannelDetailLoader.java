/*
 * Loads channel detail on a background thread and reports the result to the activity through
 * handler messages or by filling its fields. In the normal path it reads pendingInfo and stores
 * channelDetail. It then sends 1000 on success, 1001 with an error code when nothing came back,
 * 1002 when there is no network, and 1003 for a status or an empty video list. While
 * isLoadingChannel is set it reads nextInfo instead, stores the result in nextChannelDetail and
 * sends no message. The activity is held weakly, and any exception ends the run after logging.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.error.ErrorCodes;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.utils.AppHelper;

import java.lang.ref.WeakReference;

class ChannelDetailLoader extends Thread {
	private WeakReference<ChannelDetailActivity> activityRef;

	/**
	 * Starts at 411 and is overwritten by the error listeners when a request fails, so 411 is what
	 * the activity gets if the detail is null with no listener call.
	 */
	int errorCode = 411;

	@Override
	public void run() {
		try {

			// Loading a next channel is skipped while the current channel has no detail yet.
			if (activityRef == null || activityRef.get() == null
					|| activityRef.get().isLoadingChannel && activityRef.get().channelDetail == null) {
				return;
			}
			if (!AppHelper.getInstance().isNetworkAvailable(activityRef.get())) {
				if (!activityRef.get().isLoadingChannel) {
					activityRef.get().handler.sendEmptyMessage(1002);
				}
				return;
			} else {
				// Before a normal reload the player is told to prepare for it; next-channel loads
				// leave the player alone.
				if(!activityRef.get().isLoadingChannel&&activityRef.get().playerFragment != null) {
					activityRef.get().playerFragment.prepareReload();
				}
			}

			ChannelDetail channelDetail = null;

			ChannelInfo tempchannelInfo = null;
			if (activityRef.get().isLoadingChannel) {
				tempchannelInfo = activityRef.get().nextInfo;
			} else {
				tempchannelInfo = activityRef.get().pendingInfo;
			}

			// 获取传过来的siteId
			long siteid = tempchannelInfo.getSiteid();
			long vid = tempchannelInfo.getVid();
			long id = vid;
			// A positive site id is tried first as a collection; otherwise the video id is
			// requested.
			if (siteid > 0) {
				id = siteid;
			}
			// 每个id只请求一次
			for (int retry = 0; retry < 1; retry++) {
				try {

					// 传入site尝试获取合集
					channelDetail = DataService.get(activityRef.get()).getChannelDetailByVid("" + id,
							new ChannelDetailErrorListener(this));
				} catch (Exception e) {
					LogUtils.error("" + e);
				}
				// After a site-id hit, subChannelVid records the requested vid and site-id play is
				// marked when the vid is in the collection; otherwise subChannelVid is set to 0.
				if (siteid == id) {
					if (channelDetail != null && !channelDetail.getVideoList().isEmpty()) {
						if (channelDetail.findVideo(vid) != null) {
							activityRef.get().subChannelVid = vid;
							activityRef.get().isSiteIdPlay = true;
						} else {
							activityRef.get().subChannelVid = 0;
						}
					} else {
						if (id != vid) {
							id = vid;
							retry = -1;
							continue;
						}
					}
				}
				if (channelDetail != null) {
					break;
				}
			}

			if (!activityRef.get().isLoadingChannel) {
				if (channelDetail == null) {
					Message message = activityRef.get().handler.obtainMessage(1001);
					message.arg1 = errorCode;
					activityRef.get().handler.sendMessage(message);
					return;
				}
				// A non-empty status is sent as 1003 with its mapped code, and the detail is
				// stored before the message goes out.
				if (!TextUtils.isEmpty(channelDetail.status)) {
					Message message = activityRef.get().handler.obtainMessage(1003);
					message.arg1 = ErrorCodes.getCodeFromStatus(channelDetail.status);
					activityRef.get().channelDetail = channelDetail;
					activityRef.get().handler.sendMessage(message);
					return;
				}
			}

			// An empty video list may be filled by a search using searchId and searchKeyword;
			// search failures go to FallbackErrorListener, which sets errorCode.
			if (channelDetail.getVideoList() == null || channelDetail.getVideoList().isEmpty()) {
				// 搜索
				if (channelDetail.needsSearch()) {
					activityRef.get().serialIndex = ParseUtil.parseInt(channelDetail.searchId);
					DetailHelper.fillVideosWithListener(channelDetail.getVideoList(), activityRef.get(), ParseUtil.parseInt(channelDetail.searchId), channelDetail.searchKeyword, new FallbackErrorListener(
							this));
				}
				if ((channelDetail.getVideoList() == null || channelDetail.getVideoList().isEmpty())) {
					if (!activityRef.get().isLoadingChannel) {
						Message message = activityRef.get().handler.obtainMessage(1003);
						if (channelDetail.needsSearch()) {
							// The defaults 4303 (search) and 415 (no search) apply only when
							// errorCode is 0; any other value already set is sent as is.
							if (errorCode == 0) {
								errorCode = 4303;
							}
						} else {
							if (errorCode == 0) {
								errorCode = 415;
							}
						}
						message.arg1 = errorCode;
						activityRef.get().channelDetail = channelDetail;
						activityRef.get().handler.sendMessage(message);
					}
					return;
				} else {
					if (activityRef.get().isLoadingChannel) {
						activityRef.get().nextChannelDetail = channelDetail;
						return;
					} else {
						activityRef.get().channelDetail = channelDetail;
					}
					activityRef.get().handler.sendEmptyMessage(1000);
					return;
				}
			} else {
				// A detail that already has videos drops its search list.
				channelDetail.getSearchList().clear();
				if (activityRef.get().isLoadingChannel) {
					activityRef.get().nextChannelDetail = channelDetail;
					return;
				} else {
					activityRef.get().channelDetail = channelDetail;
				}
				activityRef.get().handler.sendEmptyMessage(1000);
				return;
			}
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}

	public ChannelDetailLoader(ChannelDetailActivity activity) {
		this.activityRef = new WeakReference<ChannelDetailActivity>(activity);

	}
}
