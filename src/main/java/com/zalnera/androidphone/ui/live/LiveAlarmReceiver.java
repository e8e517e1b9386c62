/*
 * Sets, cancels and delivers live programme reminders. setAlarm and cancelAlarm build the same
 * broadcast intent and wrap it in a PendingIntent keyed by the reservation id, so a cancel finds
 * the alarm that setAlarm made. When the alarm fires, onReceive marks the reservation as reminded
 * in the database and posts a notification that opens LiveDetailActivity for the channel.
 */
package com.zalnera.androidphone.ui.live;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.network.ParseUtil;

import java.util.Date;

/**
 * The programme reminders: {@link #setAlarm} sets an alarm for a reserved programme's start
 * ("yyyy-MM-dd HH:mm:ss"), {@link #cancelAlarm} takes it back (by the reservation's id). When it
 * goes off, a notification names the programme and opens its live detail; the reservation is
 * marked as reminded (flag 0).
 */
public class LiveAlarmReceiver extends BroadcastReceiver {
    /**
     * onReceive checks for this custom action, so other broadcasts to this receiver are ignored.
     */
    static final String ACTION = "com.zalnera.androidphone.action.LIVE_ALARM";
    static final String CHANNEL = "live_alarm";
    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static void setAlarm(Context context, String channelId, String title, String startTime, int viewFrom, int id) {
        Date start = ParseUtil.parseDate(startTime, PATTERN);
        // An unparsable or already passed start time sets no alarm, so a programme already on air
        // gets no reminder.
        if (start == null || start.getTime() <= System.currentTimeMillis()) {
            return;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device.
        alarms.set(AlarmManager.RTC_WAKEUP, start.getTime(),
                pending(context, alarmIntent(context, channelId, title, startTime, viewFrom, id), id));
    }

    public static void cancelAlarm(Context context, String channelId, String title, String startTime, int viewFrom, int id) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager matches the PendingIntent by request code, action and component, not by
        // extras, so the id must be the one used in setAlarm.
        alarms.cancel(pending(context, alarmIntent(context, channelId, title, startTime, viewFrom, id), id));
    }

    static Intent alarmIntent(Context context, String channelId, String title, String startTime, int viewFrom, int id) {
        Intent intent = new Intent(context, LiveAlarmReceiver.class);
        intent.setAction(ACTION);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("title", title);
        intent.putExtra("start_time", startTime);
        intent.putExtra("view_from", viewFrom);
        intent.putExtra("id", id);
        return intent;
    }

    private static PendingIntent pending(Context context, Intent intent, int id) {
        // FLAG_UPDATE_CURRENT puts this intent's extras into an existing PendingIntent with the
        // same key; FLAG_IMMUTABLE stops others from filling it in.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String channelId = intent.getStringExtra("channel_id");
        String title = intent.getStringExtra("title");
        String startTime = intent.getStringExtra("start_time");
        // Reads 0 when the extra is missing; it keys both the content PendingIntent and the
        // notification.
        int id = intent.getIntExtra("id", 0);
        // Flag 0 marks the reservation as reminded, with the current time as the alarm time.
        new LiveReservationDatabase(context).updateAlarm(channelId, startTime, System.currentTimeMillis(), 0);

        LiveProgram video = new LiveProgram();
        // A non-numeric channel id becomes 0 in the LiveProgram; the raw string also travels as
        // "cid".
        video.setId(ParseUtil.parseLong(channelId, 0));
        video.setTitle(title);
        Intent detail = new Intent(context, LiveDetailActivity.class);
        detail.putExtra("video", video);
        detail.putExtra("cid", channelId);
        detail.putExtra("view_from", intent.getIntExtra("view_from", 0));
        // Starting an activity from a receiver's context needs a new task.
        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, id, detail,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; creating an existing one again does not
            // change its importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(com.zalnera.hebdai.xkj.androidphone.R.string.live_alarm), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(context.getString(com.zalnera.hebdai.xkj.androidphone.R.string.live_alarm_start, title))
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
