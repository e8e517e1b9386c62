/*
 * Receives broadcasts from the push SDK and the system, keeps the push service running, and turns
 * push payloads into stored records and notifications. Boot, connectivity-change and user-present
 * broadcasts (re)start the service through initPushService. SDK broadcasts carry an "action" code
 * in their extras and deliver either the client id or a payload, which is decoded, parsed by
 * parseNews and routed by handlePayload. The static fields clientId and serviceStarted are shared
 * by all receiver instances and by the static start and stop methods.
 */
package com.zalnera.androidphone.push.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.zalnera.android.data.DataManager;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.data.database.EntertainmentMessageDao;
import com.zalnera.android.data.entertainment.EntertainmentMessage;
import com.zalnera.android.data.push.PushRecord;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PPTVBase64Encoding;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.push.NewsMessage;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.utils.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Holds the client id from the latest broadcast carrying "clientid"; it is null until one
	 * arrives.
	 */
	private static String clientId;
	/**
	 * Set only after initialize returns without throwing, and cleared by both stop paths, so
	 * initPushService runs initialize at most once per start.
	 */
	public static boolean serviceStarted = false;
	
	/**
	 * Expects a JSON object with a "news" object inside. Any missing or mistyped required key
	 * (type, channelid, newsTitle, newsBody, indate) makes the method return null instead of
	 * throwing. Optional keys fall back to false, 0 or "".
	 */
	public static NewsMessage parseNews(String jsonMsg) {
		NewsMessage news = new NewsMessage();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonMsg).getJSONObject("news");
			
			news.type = jsonObject.getInt("type");
			news.channelId = jsonObject.getLong("channelid");
			news.title = jsonObject.getString("newsTitle");
			news.body = jsonObject.getString("newsBody");
			news.inDate = jsonObject.getString("indate");
			
			news.vibration = jsonObject.optBoolean("vibration");					// 震动
			news.bright = jsonObject.optBoolean("bright");						// 闪亮
			news.ring = jsonObject.optInt("ring");							// 响铃
			news.play = jsonObject.optBoolean("play");
			news.url = jsonObject.optString("url");
			news.id = jsonObject.optString("id");
			news.entertainmentChannelId = jsonObject.optString("entertainment_chid");
			// Fallback id: the current time in milliseconds times a random fraction, as a string
			// (e.g. 1000 × 0.5 gives "500.0"). This is not guaranteed to be unique.
			if (TextUtils.isEmpty(news.id)) {
				news.id = ""+System.currentTimeMillis()*Math.random();
			}
			if (jsonObject.has("videoid")) {
				news.videoId = jsonObject.getString("videoid");
			}
			
		} catch (Exception e) {
			news = null;
		}
		
		return news;
	}
	
	public static String getClientId() {
		return clientId;
	}
	
	/**
	 * Starts the service only when push is enabled, allowed by config and the net-warning flag is
	 * off. Otherwise it stops the SDK, ignores any failure while stopping, and clears
	 * serviceStarted.
	 */
	public static void startPush(Context ctx) {
		if (DownloadHelper2.getInstance(ctx).isPushEnabled() && ConfigUtil.isPushAllowed(ctx) && !DataCommon.IS_ENABLE_NET_WARNING) {
			LogUtils.debug("push server start");
			initPushService(ctx);
		} else {
			try {
				PushManager.getInstance().stopService(ctx);
			} catch (Exception e) {
			}
			serviceStarted = false;
		}
		LogUtils.error("---Push service started?" + serviceStarted);
	}
	
	/**
	 * The push record with the message id is stored before the display decision, so hidden and
	 * expired messages are recorded too.
	 */
	private void handlePayload(Context ctx, String payload) {
		if (TextUtils.isEmpty(payload)) {
			return;
		}
		try {
			NewsMessage news = parseNews(payload);
			if (news != null) {
				// 记录消息id
				PushRecord record = new PushRecord(AppHelper.getUserId(ctx));
				record.type = 0;
				record.id = news.id;
				DataManager.getInstance(ctx).addPushRecord(record);
				
				if (news.type == 1) {
					// 类型1的消息不显示通知
				} else if (news.type == 2) {
					// 频道消息推送，特殊处理
					if (!TextUtils.isEmpty(news.entertainmentChannelId)) {
						EntertainmentMessage entertainmentMessage = new EntertainmentMessage();
						entertainmentMessage.channelId = news.entertainmentChannelId;
						entertainmentMessage.setContent(news.body);
						entertainmentMessage.time = System.currentTimeMillis();
						EntertainmentMessageDao.insert(ctx, entertainmentMessage);
						
						NotificationHelper.getInstance(ctx).showNotification(news);
					}
				} else {
					// Other types are shown unless indate lies in the past. An unparsable indate
					// throws, which the catch below logs, and nothing is shown.
					if (!isExpired(news.inDate)) {
						NotificationHelper.getInstance(ctx).showNotification(news);
					}
				}
			}
			// Also runs when parsing returned null, logging "null".
			LogUtils.error("push end ---" + news);
			return;
		} catch (Exception e) {
			LogUtils.error("push faild ---" + e);
			return;
		}
	}

	public static void stopPush(Context ctx) {
		try {
			PushManager.getInstance().stopService(ctx);
		} catch (Exception e) {
		}
		serviceStarted = false;
		LogUtils.error("---Push service stoped");
	}
	
	/**
	 * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns true when the
	 * moment is strictly before now.
	 */
	private boolean isExpired(String strDate) throws Exception {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = dateFormat.parse(strDate);
		return date.getTime() < System.currentTimeMillis();
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		// Runs before the push checks, so the image loader learns about mobile networks even when
		// push is off.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			AsyncImageView.setMobileNetwork(NetworkUtils.isMobileNetwork(ctx));
		}
		
		// Push handling happens only if push is enabled and allowed, and either background push is
		// allowed or the app is running.
		if ((ConfigUtil.isBackgroundPushAllowed(ctx) || DataSettings.isAppRunning(ctx)) && DownloadHelper2.getInstance(ctx).isPushEnabled() && ConfigUtil.isPushAllowed(ctx)) {
			LogUtils.error("---Get action:" + intent.getAction());
			
			// These system events only restart the service; initPushService does nothing if it is
			// already started.
			if (intent != null && (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
					|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action)  
					|| Intent.ACTION_USER_PRESENT.equals(intent.getAction()))) {
				initPushService(ctx);
			} else {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					LogUtils.error("---onReceive() action=" + bundle.getInt("action"));
					// Of the action codes, only 10002 (read as "clientid") and 10001 (read as
					// "payload") are handled.
					switch (bundle.getInt("action")) {
					case 10002:
						clientId = bundle.getString("clientid");
						LogUtils.error("---cliend ID:" + clientId);
						break;
					case 10001:
						byte[] payload = bundle.getByteArray("payload");
						if (payload != null) {
							String data = "";
							try {
								// The payload bytes are read as UTF-8 and decoded with the
								// project's Base64 helper. A failure leaves data empty, and
								// handlePayload then returns at once.
								data = PPTVBase64Encoding.decode(new String(payload, "UTF-8"), "pptv_push");
							} catch (Exception e) {
							}
							LogUtils.error("---Got Payload:" + data);
							
							handlePayload(ctx, data);
						}
						break;

					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing when the net-warning flag is set or the service is already started. A failed
	 * initialize leaves serviceStarted false, so a later call tries again.
	 */
	public static void initPushService(Context ctx) {
		if (!DataCommon.IS_ENABLE_NET_WARNING && !serviceStarted) {
			try {
				PushManager.getInstance().initialize(ctx);
				serviceStarted = true;
			} catch (Exception e) {
			}
		}
	}
}
