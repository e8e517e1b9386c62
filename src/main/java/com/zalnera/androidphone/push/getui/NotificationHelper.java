/*
 * Builds and posts the status-bar notification for a parsed push message, and chooses from the
 * message type which screen a tap opens. One lazily created instance holds the application context
 * and a notification-id counter that all calls share. showNotification sets the common flags and
 * builds a type-specific Intent. It hands that Intent to bindNotification, which fills a custom
 * layout with title, body and time, and then posts the result under the notifyChannel tag. For
 * types 3, 4 and 5, when the app is not running, the target Intent is wrapped in one that starts
 * FirstActivity and carries the real target in the "redirect" extra.
 */
package com.zalnera.androidphone.push.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.WebAction;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.push.NewsMessage;
import com.zalnera.androidphone.ui.FirstActivity;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.SubscribeActivity;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * 通知处理类
 * 负责处理通知的显示
 */
public class NotificationHelper {
	
	/**
	 * Created by the first getInstance call, which also supplies the context this instance keeps.
	 */
	private static NotificationHelper instance = null;
	
	/**
	 * Tag passed to every notify call; a tag plus an id names one notification, so posting the
	 * same pair again replaces it.
	 */
	private final String notifyChannel = "push_notify";
	// 通知id
	private int nextNotifyId = 0xff0000;
	/**
	 * Used for the system service, for every Intent and PendingIntent, and for string lookups.
	 */
	private Context appContext;
	
	private NotificationHelper(Context context) {
		this.appContext = context;
	}
	
	/**
	 * Each call sets the tap intent, creates a new RemoteViews from custom_notification and writes
	 * title, message and a time string from DateUtils.stringFrom with pattern HH:mm. It returns
	 * the same Notification object it was given.
	 */
	private Notification bindNotification(Notification notification, Context ctx, String title, String msg, PendingIntent intent) {
		
		notification.contentIntent = intent;
		notification.contentView = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification);
		notification.contentView.setTextViewText(R.id.title_text, title);
		notification.contentView.setTextViewText(R.id.message, msg);
		String strDate = DateUtils.stringFrom(0, "HH:mm");
		notification.contentView.setTextViewText(R.id.time, strDate);
		
		return notification;
	}
	
	/**
	 * Uses a double-checked lock so only the first caller creates the instance; any context passed
	 * in later calls is ignored.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper(context);
				}
			}
		}
		return instance;
	}
	
	public void showNotification(NewsMessage message) {
		NotificationManager notifyMgr = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Built through the no-argument constructor, so icon, flags, defaults and contentView are
		// set directly as fields.
		Notification notification = new Notification();
		
		notification.icon = R.drawable.icon;
		// Auto-cancel removes the notification when it is tapped, and clearing the ongoing flag
		// lets the user swipe it away. DEFAULT_ALL asks for the system default sound, vibration
		// and lights.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
		
		switch (message.type) {
		// PushReceiver.handlePayload does not pass type 1 messages here.
		case 1:
			Intent subIntent = new Intent();
			
			// NEW_TASK is needed because the activity is started from a PendingIntent rather than
			// from inside an activity.
			subIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			if (!DataSettings.isAppRunning(appContext)) {
				subIntent.setClass(appContext, FirstActivity.class);
				subIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				subIntent.setAction(Intent.ACTION_MAIN);
				// The launch is marked "push_2"; types 3 to 5 use "push" instead.
				subIntent.putExtra("startExtra", "push_2");
				subIntent.putExtra("pushid", message.id);
			} else {
				subIntent.setClass(appContext, SubscribeActivity.class);
				// If a SubscribeActivity already exists, CLEAR_TOP finishes the activities above
				// it instead of stacking a new one.
				subIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			
			// 使用传进来的channelId作为通知id
			notification = bindNotification(notification, appContext, message.title, message.body, PendingIntent.getActivity(appContext,
					(int)message.channelId, subIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			// The channel id serves as both the request code and the notification id. A second
			// message for the same channel therefore replaces the first, and FLAG_UPDATE_CURRENT
			// refreshes its extras. The cast keeps only the low 32 bits, so channel ids 42 and
			// 4294967338 collide.
			notifyMgr.notify(notifyChannel, (int)message.channelId, notification);
			break;
		case 2:
		case 3:
		case 4:
			// Type 2 keeps this bare player intent with no extras; types 3 and 4 change its class
			// below.
			Intent ivIntent = new Intent(appContext, VideoPlayerFragmentActivity.class);
			
			if (message.type == 3) {
				ChannelInfo info = new ChannelInfo();
				info.setVid((int)message.channelId);
				ivIntent.putExtra("view_from", 10);
				ivIntent.putExtra("push_id", message.id);
				ivIntent.putExtra("detail", info);
				// A missing video id is skipped. A non-numeric one is logged and left out, and the
				// channel detail screen still opens.
				if (!TextUtils.isEmpty(message.videoId)) {
					try {
						long vid = Long.parseLong(message.videoId);
						Video video = new Video();
						video.setVid(vid);
						ivIntent.putExtra("videoPlayer_Video", video);
					} catch (Exception e) {
						LogUtils.error(e.toString(), e);
					}
				}
				ivIntent.setClass(appContext, ChannelDetailActivity.class);
				ivIntent.putExtra("show_player", 0);
				
				// When the app is not running, the detail intent rides as "redirect" inside a
				// launch of FirstActivity.
				if (!DataSettings.isAppRunning(appContext)) {
					Intent temp = new Intent();
					temp.setClass(appContext, FirstActivity.class);
					temp.putExtra("pushid", message.id);
					temp.putExtra("redirect", ivIntent);
					temp.setAction(Intent.ACTION_MAIN);
					temp.putExtra("startExtra", "push");
					ivIntent = temp;
				}
			} else if (message.type == 4) {
				// Type 4 opens the live detail screen, with the channel id stored as the program's
				// vid.
				LiveProgram live = new LiveProgram();
				live.setVid((int)message.channelId);
				
				ivIntent.putExtra("video", live);
				ivIntent.putExtra("push_id", message.id);
				ivIntent.putExtra("view_from", 10);
				ivIntent.setClass(appContext, LiveDetailActivity.class);
				ivIntent.putExtra("show_player", 0);
				if (!DataSettings.isAppRunning(appContext)) {
					Intent temp = new Intent();
					temp.putExtra("redirect", ivIntent);
					temp.setClass(appContext, FirstActivity.class);
					temp.setAction(Intent.ACTION_MAIN);
					temp.putExtra("pushid", message.id);
					temp.putExtra("startExtra", "push");
					ivIntent = temp;
				}
			}
			
			// 使用自增的notifyId
			notification = bindNotification(notification, appContext, TextUtils.isEmpty(message.title) ? appContext.getString(R.string.push_note) : message.title, message.body, PendingIntent.getActivity(appContext,
					nextNotifyId, ivIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			// The post-increment gives the PendingIntent and the notification the same id and then
			// moves the counter on, e.g. 0xff0000 and then 0xff0001. Each type 2 to 5 message thus
			// stays separate and keeps its own extras. An empty title is replaced by the push_note
			// string, unlike in type 1.
			notifyMgr.notify(notifyChannel, nextNotifyId++, notification);
			break;
		// Type 5 opens a web page: the message url and title travel as a WebAction under "_type".
		case 5:
			Intent scheduleIntent = new Intent(appContext, CategoryWebActivity.class);
			WebAction action = new WebAction();
			action.url = message.url;
			action.title = message.title;
			scheduleIntent.putExtra("_type", action);
			scheduleIntent.putExtra("push_id", message.id);
			if (!DataSettings.isAppRunning(appContext)) {
				Intent temp = new Intent();
				temp.putExtra("redirect", scheduleIntent);
				temp.setClass(appContext, FirstActivity.class);
				temp.setAction(Intent.ACTION_MAIN);
				temp.putExtra("pushid", message.id);
				temp.putExtra("startExtra", "push");
				scheduleIntent = temp;
			}
			
			notification = bindNotification(notification, appContext, TextUtils.isEmpty(message.title) ? appContext.getString(R.string.push_note) : message.title, message.body, PendingIntent.getActivity(appContext,
					nextNotifyId, scheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			notifyMgr.notify(notifyChannel, nextNotifyId++, notification);
			break;

		// Any other type posts nothing.
		default:
			break;
		}
		
		LogUtils.error("send->---");
	}
	
	@Deprecated
	public void showLegacyNotification(NewsMessage message) {
	}
	
}
