/*
 * Bridges plugin requests to the host app's account, auth, share, location and player features.
 * Results reach callers as JSONObjects with errorCode and errorMessage: the login paths use 0 for
 * success and 1 for failure, while share results carry whatever codes the share callback reports.
 * Login and location answers arrive through listener callbacks, and login may also return its
 * answer directly. Both play methods rewrite the caller's Intent so that it targets
 * VideoPlayerFragmentActivity in the running app's package.
 */
package com.zalnera.interfaces.impl.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.androidphone.auth.IAuthUiListener;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.ui.share.ShareDialog2;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.utils.BaiduLocationUtil;
import com.zalnera.androidphone.utils.IOnLocationListener;
import com.zalnera.interfaces.impl.BaseImpl;
import com.zalnera.interfaces.plugin.IOnGetLocationListener;
import com.zalnera.interfaces.plugin.IOnLoginResultListener;
import com.zalnera.interfaces.plugin.IOnShareResultListener;
import com.zalnera.interfaces.plugin.IPluginInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBaseImpl extends BaseImpl implements IPluginInterface {

	/**
	 * Keys shared by every JSON result handed to plugin listeners.
	 */
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MESSAGE = "errorMessage";

	/* (non-Javadoc)
	 * @see com.zalnera.interfaces.plugin.IPluginInterface#sendDACStatistics(android.content.Context, java.lang.String)
	 */
	@Override
	public void sendDACStatistics(Context context, String id) {
	}

	/**
	 * Starts with event type tk, replaces it only when moduleType matches one of the comparisons
	 * below, then passes the chosen type to BipManager.onEvent.
	 */
	@Override
	public void sendBipStatistics(Context context,String moduleName, String moduleType, String valcontent) {
		BipManager.EventType eventType = BipManager.EventType.tk;
		if("".equalsIgnoreCase(moduleType)) {
			eventType = BipManager.EventType.ex;
		} else if("".equalsIgnoreCase(moduleType)) {
			eventType = BipManager.EventType.mv;
		} else if ("".equalsIgnoreCase(moduleType)) {
			eventType = BipManager.EventType.rf;
		} else if("".equalsIgnoreCase(moduleType)) {
			eventType = BipManager.EventType.st;
		}
		BipManager.onEvent(context, moduleName, eventType, valcontent);
	}


	/**
	 * When the user is already logged in, this returns the getUserInfo JSON and also hands it to
	 * the listener at once. Otherwise it returns null and, only if a listener is given, opens the
	 * auth UI, whose outcome reaches the listener later. With no listener nothing happens, and a
	 * null context also yields null.
	 */
	@Override
	public JSONObject login(Context context, final IOnLoginResultListener listener) {
		JSONObject json = null;
		if(context != null) {
			if(AccountPreferences.getLogin(context)) {
				json = getUserInfo(context);
				if(listener != null) {
					listener.onLogin(json);
				}
			} else {
				if(listener != null) {
					PPTVAuth.login(context, new IAuthUiListener() {

						@Override
						public void onError(String message) {
							try {
								JSONObject json = new JSONObject();
								json.put(ERROR_CODE, 1);
								json.put(ERROR_MESSAGE, message);
								listener.onLogin(json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel() {
							// Cancellation takes the same path as an error, so the listener sees
							// errorCode 1 with a cancel message.
							onError("用户取消了登录");
						}

						@Override
						public void onComplete(UserInfo userInfo) {
							// Re-reads the stored account instead of using userInfo, so the
							// listener gets the same JSON shape as the already-logged-in path.
							JSONObject json = getUserInfo(context);
							listener.onLogin(json);
						}});
				}
			}
		}
		return json;
	}

	/**
	 * Returns null for a null context and errorCode 1 when no one is logged in. Otherwise it
	 * returns errorCode 0 with the stored account fields and the device UUID. If a put or lookup
	 * throws, the exception is printed and the partly filled object is still returned.
	 */
	public JSONObject getUserInfo(Context context) {
		JSONObject json = null;
		if(context != null) {
			json = new JSONObject();
			try {
				if(!AccountPreferences.getLogin(context)) {
					json.put(ERROR_CODE, 1);
					json.put(ERROR_MESSAGE, "");
				} else {
					json.put(ERROR_CODE, 0);
					json.put(ERROR_MESSAGE, "");
					json.put("username", AccountPreferences.getUsername(context));
					json.put("token", AccountPreferences.getLoginToken(context));
					json.put("isVip", AccountPreferences.isVip(context));
					
					UUIDDatabaseHelper helper = UUIDDatabaseHelper.getInstance(context);
					String uuid = helper.getUUID();
					json.put("uuid", uuid);//uuid
					json.put("facepic", AccountPreferences.getAvatarURL(context));//头像路径
					json.put("nickname", AccountPreferences.getNickName(context));//昵称
					json.put("gender", AccountPreferences.getGender(context));//性别
					json.put("province", AccountPreferences.getProvince(context));//省份
					json.put("city", AccountPreferences.getCity(context));//城市
					json.put("birthday", AccountPreferences.getBirthday(context));//生日
					json.put("level", AccountPreferences.getLevel(context));//用户等级
					json.put("isVip", AccountPreferences.isVip(context));//vip状态
					json.put("isYearVip", AccountPreferences.isYearVip(context));//是否年费vip
					json.put("validdate", AccountPreferences.getVipValidDate(context));//过期时间
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	public void share(final Context context, int channelType, int shareType, String channelName, String programName, IOnShareResultListener listener) {
		if(context != null) {
			ShareParams params = new ShareParams(shareType, channelName, programName);
			// The share outcome and an OAuth outcome are both forwarded as the same
			// errorCode/errorMessage JSON; with a null listener they are dropped.
			ShareDialog.share(context, channelType, params, new ShareCallback() {

				private void notifyResult(int errorCode, String errorMessage) {
					if(listener != null) {
						JSONObject json = new JSONObject();
						try {
							json.put(ERROR_CODE, errorCode);
							json.put(ERROR_MESSAGE, errorMessage);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listener.onShareResult(json);
					}
				}
				@Override
				public void onShareResult(int channelType, int errorCode, String errorMessage) {
					notifyResult(errorCode, errorMessage);
				}

				@Override
				public void onOAuthResult(int errorCode, String errorMessage) {
					notifyResult(errorCode, errorMessage);
				}
			});
		}
	}

	@Override
	public void getLocation(Context context, IOnGetLocationListener listener) {
		if(context != null) {
			try {
				// Creates a new location helper on each call. The listener is registered before
				// getAppLocation starts the request so that a fix answering it is caught; later
				// location changes may reach the listener too.
				BaiduLocationUtil baiduLocationUtil = new BaiduLocationUtil(context);
				baiduLocationUtil.registerLocationListener(new IOnLocationListener() {

					@Override
					public void onLocationChanged(double latitude, double longitude) {
						if(listener != null) {
							listener.onGetLocationResult(latitude, longitude);
						}
					}
				});
				baiduLocationUtil.getAppLocation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies channel data from the caller's extras into a ChannelInfo and a Video, stores both
	 * back in the same Intent, then retargets it at the player and starts it. A missing ChannelID
	 * defaults to 0 and also becomes the video id. Nothing happens if context or intent is null.
	 */
	@Override
	public void play(Context context, Intent it){
		if(context != null && it != null){
			long cid = it.getLongExtra("ChannelID", 0);
			ChannelInfo channelInfo = new ChannelInfo(cid);
			channelInfo.mIsCloudPlay=it.getBooleanExtra("isCloudPlay",false);
			channelInfo.setTitle(it.getStringExtra("title"));
			channelInfo.setPlayCode(it.getStringExtra("playStr"));
			channelInfo.fid(it.getLongExtra("",0));
			channelInfo.metaId(it.getLongExtra("",0));
			channelInfo.pid(it.getLongExtra("pid",0));
			it.putExtra("videoPlayer_ChannelInfo", channelInfo);
			Video video = new Video();
			video.setVid(cid);
			video.set3gStop(true);
			it.putExtra("videoPlayer_Video", video);
			String name = VideoPlayerFragmentActivity.class.getName();
			// The explicit component sends the Intent to the player whatever action it already
			// carried.
			ComponentName component = new ComponentName(context.getPackageName(), name);
			System.out.println(it.getIntExtra("cloud_source", -1));
			it.setComponent(component);
			context.startActivity(it);
		}
	}
	
	/**
	 * Shows ShareDialog2 with a null callback, so no result is reported back to the plugin.
	 */
	@Override
	public void share(final Context context, int channelType, String channelName, String programName) {
		ShareParams params = new ShareParams(channelType, channelName, programName);
		ShareDialog2 shareDialog2 = new ShareDialog2(context, params, null);
		shareDialog2.show();
	}

	/**
	 * Turns the intent into an ACTION_VIEW request whose data is videoName parsed as a URI, tags
	 * it with videoType under view_from and sends it explicitly to the player activity.
	 */
	@Override
	public void playLocal(Context context, Intent it, String videoName, int videoType) {
		if(context != null && it != null){
			String name = VideoPlayerFragmentActivity.class.getName();
			ComponentName component = new ComponentName(context.getPackageName(), name);
			it.setAction(Intent.ACTION_VIEW);
			it.setData(Uri.parse(videoName));//视频路径
			it.putExtra("view_from", videoType);
			it.setComponent(component);
			context.startActivity(it);
		}
	}
}
