/*
 * Handles the broadcasts sent by the background-audio notification's buttons, acting on whichever
 * fragment AudioBackManager holds at that moment.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

public class AudioBackPlayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		VideoPlayerFragment fragment = AudioBackManager.getInstance().getFragment();
		// The "playnext" action plays the next episode; with no
		// fragment held, the broadcast does nothing.
		if ("com.zalnera.androidphone.playnext".equals(intent.getAction())){
			if(fragment!=null){
				fragment.playNextFromNotification();
			}
		}else if("com.zalnera.androidphone.playstart".equals(intent.getAction())){
			if(fragment!=null){
				fragment.togglePlay(true);
			}
		}else if("com.zalnera.androidphone.playclose".equals(intent.getAction())){
			// With no notification recorded it cancels directly; otherwise releaseFragment cancels
			// it through restoreNotification, so either way the notification is removed and the
			// service stopped.
			if(!AudioBackManager.getInstance().isNotificationShown()){
				AudioBackManager.getInstance().cancelNotification(context);
			}
			AudioBackManager.getInstance().releaseFragment();
		}
	}
}
