/*
 * Keeps one process-wide record of the player fragment that owns background audio, and drives the
 * ongoing notification, its service and the call-state pause around it. A fragment is registered
 * through setFragment. showNotification then posts the notification only for that fragment and
 * starts AudioBackService on the first show. releaseFragment, detachFragment and refreshIfCurrent
 * stop playback or drop the notification through restoreNotification. The notification's buttons
 * send broadcasts to AudioBackPlayReceiver, which reads the fragment back from this singleton, and
 * CallStateListener shares the fragment and pausedByCall fields to pause on a call and resume
 * afterwards.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.FirstActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class AudioBackManager {
	/**
	 * Created lazily by getInstance with a double-checked lock on the class.
	 */
	private static AudioBackManager instance;
	
	/**
	 * Application context saved by showNotification; restoreNotification needs it and does nothing
	 * while it is null.
	 */
	private Context context;
	
	/**
	 * True from the first showNotification until cancelNotification; it gates the service start
	 * and restoreNotification.
	 */
	private boolean notificationShown = false;
	/**
	 * Keeps the phone listener from being registered or unregistered twice.
	 */
	private boolean listening;
	
	VideoPlayerFragment fragment;
	private PhoneStateListener phoneListener = new CallStateListener(this);
	/**
	 * Set when pauseForCall pauses playback, so only playback paused by a call is resumed when the
	 * call ends; ringing followed by off-hook pauses just once.
	 */
	boolean pausedByCall = false;
	
	public static AudioBackManager getInstance(){
		if (instance == null) {
			synchronized (AudioBackManager.class) {
				if (instance == null) {
					instance = new AudioBackManager();
				}
			}
		}
		return instance;
	}
	
	private AudioBackManager(){
	}
	
	
	
	/**
	 * A different fragment held before is stopped before it is replaced; passing null just clears
	 * the holder without stopping anything.
	 */
	public void setFragment(VideoPlayerFragment fragment){
		if(fragment!=null&&this.fragment!=null&&this.fragment!=fragment){
			this.fragment.stopPlayback();
		}
		this.fragment = fragment;
		
	}
	
	public boolean showNotification(VideoPlayerFragment fragment, Context context, String title, boolean playing){
		
		// Only the fragment currently held may post; any other caller gets false and nothing is
		// shown.
		if (this.fragment != fragment) {
			return false;
		}
		
		LogUtils.error("~~~~~send notify~~~~~");
		
		
		this.context = context.getApplicationContext();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.defaults = 0;
		notification.flags = notification.flags|Notification.FLAG_ONGOING_EVENT;
		
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.voiceplayer_notification);
		if(!TextUtils.isEmpty(title)){
			notification.contentView.setTextViewText(R.id.title, title);
		}
		if(playing){
			notification.contentView.setImageViewResource(R.id.play, R.drawable.player_pause);
		}else{
			notification.contentView.setImageViewResource(R.id.play, R.drawable.player_play);
		}
		
		// The three button intents share request code 0 but carry distinct actions, so Android
		// keeps them as separate PendingIntents.
		Intent play = new Intent("com.zalnera.androidphone.playstart");
		play.setClass(context, AudioBackPlayReceiver.class);
		PendingIntent playstart = PendingIntent.getBroadcast(context, 0, play, 0);
		notification.contentView.setOnClickPendingIntent(R.id.play, playstart);
		
		
		Intent next = new Intent("com.zalnera.androidphone.playnext");
		next.setClass(context, AudioBackPlayReceiver.class);
		PendingIntent playnext = PendingIntent.getBroadcast(context, 0, next, 0);
		notification.contentView.setOnClickPendingIntent(R.id.next, playnext);
		
		// Hides the next button when nothing follows the current item, checking the playlist or
		// the online list depending on the mode.
		if(fragment.isPlaylistMode()){
			if(!fragment.hasNextItem()){
				notification.contentView.setViewVisibility(R.id.next, View.GONE);
			}
		}else{
			if(!fragment.hasNextOnlineItem()){
				notification.contentView.setViewVisibility(R.id.next, View.GONE);
			}
		}
		
		Intent close = new Intent("com.zalnera.androidphone.playclose");
		close.setClass(context, AudioBackPlayReceiver.class);
		PendingIntent finish = PendingIntent.getBroadcast(context, 0, close, 0);
		notification.contentView.setOnClickPendingIntent(R.id.close, finish);
		
		Intent launchIntent = new Intent(context, FirstActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notification.contentIntent = PendingIntent.getActivity(context, 0, launchIntent,0);
		
		
		// Tag and id must match cancelNotification; repeated calls replace the same notification
		// in place.
		nm.notify("PLAY_NOTIFY", 1656, notification);
		boolean wasShown = notificationShown; 
		notificationShown = true;
		// The service starts only on the change from hidden to shown, so updating the play icon
		// does not start it again.
		if(!wasShown){
			context.startService(new Intent(context, AudioBackService.class));
		}
		return true;
	}
	
	public void cancelNotification(Context context){
		// A null context leaves the flag and the notification as they are.
		if(context!=null){
			notificationShown = false;
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel("PLAY_NOTIFY", 1656);
			context.stopService(new Intent(context,AudioBackService.class));
		}
	}
	
	public void releaseFragment(){
		if(fragment!=null){
			fragment.stopPlayback();
			fragment = null;
		}
		restoreNotification();
	}
	/**
	 * Stops the given fragment's playback even when it is not the current one, but clears the
	 * holder and the notification only for the current one.
	 */
	public void detachFragment(VideoPlayerFragment fragment){
		if(fragment!=null){
			fragment.stopPlayback();
			if(this.fragment==fragment){
				this.fragment = null;
				restoreNotification();
			}
		}
	}
	
	/**
	 * Removes the notification rather than redrawing it, and only when the given fragment is the
	 * current one.
	 */
	public void refreshIfCurrent(VideoPlayerFragment fragment) {
		if (this.fragment == fragment) {
			restoreNotification();
		}
	}
	
	private void restoreNotification(){
		if(notificationShown&&context!=null){
			cancelNotification(context);
		}
	}
	
	public VideoPlayerFragment getFragment(){
		return fragment;
	}
	
	public void registerPhoneListener(Context context, VideoPlayerFragment fragment){
		// Registers once, and only for the current fragment or when none is held.
		if(!listening&&context!=null){
			if(this.fragment==null||fragment==this.fragment){
				listening = true;
				TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				LogUtils.error("~~~phone reg ~~~");
			}
		}
	}
	public void unregisterPhoneListener(Context context, VideoPlayerFragment fragment){
		if(listening&&context!=null){
			if(this.fragment==null||fragment==this.fragment){
				listening = false;
				TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
				// Clearing the flag means a call that ends after unregistering never triggers a
				// resume.
				pausedByCall = false;
				LogUtils.error("~~~phone unreg ~~~");
			}
		}
	}
	
	final void pauseForCall(){
		// Pauses only audio-mode online playback for which isPlayingBoxPlay holds, and only once
		// per call.
		if(!pausedByCall&&fragment!=null&&fragment.isAudioMode()&&fragment.isPlayingOnline()&&fragment.isPlayingBoxPlay()){
			pausedByCall = true;
			fragment.pauseOnCall();
		}
	}
	
	public boolean isNotificationShown(){
		return notificationShown;
	}
	
}
