/*
 * Click handler that files a playback problem report. It hides the clicked view and fills a
 * FeedbackInfo with playback details, app version, username, VIP flag and the stored UUID. It
 * sends the report through FeedbackSender with an ErrorReportCallback, which finishes the progress
 * indicator and posts the result to the fragment's handler as message 19.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.FeedbackInfo;
import com.zalnera.androidphone.ui.feedback.FeedbackSender;

class PlaybackErrorReportClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	PlaybackErrorReportClickListener(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Setting the view to GONE first means it cannot be tapped again while this report is
		// being sent.
		v.setVisibility(View.GONE);
		FeedbackInfo feedback = new FeedbackInfo();
		feedback.type = "android_error";
		// Live plays report code 490 with channel and program names, and on-demand videos report
		// 491 with title and vid, each pair joined by '+'. If neither applies, errorCode and
		// detail are left unset.
		if (fragment.videoPlayer.isLivePlay()) {
			feedback.errorCode = "490";
			feedback.setDetail(fragment.videoPlayer.getLiveVideo().getChannelName() + "+" + fragment.videoPlayer.getLiveVideo().getProgramName());
		} else if (fragment.videoPlayer.getVideo() != null) {
			feedback.errorCode = "491";
			feedback.setDetail(fragment.videoPlayer.getPlayTitle() + "+" + fragment.videoPlayer.getVideo().getVid());
		}
		feedback.setDescription("播放卡顿");
		feedback.setVersion(DataService.getLocalVersionName(fragment.context));
		feedback.setUsername(AccountPreferences.getUsername(fragment.context));
		feedback.setVip(AccountPreferences.getTVip(fragment.context));
		feedback.setUuid(UUIDDatabaseHelper.getInstance(fragment.context).getUUID());
		// The callback is built on this listener so it can reach the fragment's progress indicator
		// and handler.
		FeedbackSender.send(fragment.context, feedback, new ErrorReportCallback(this));
	}
}
