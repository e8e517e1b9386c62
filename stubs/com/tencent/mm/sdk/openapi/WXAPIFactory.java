/*
 * Stand-in for WeChat's SDK API factory (WXAPIFactory). The API it makes answers as WeChat's does
 * on a phone without WeChat: registering and sending fail and the supported API level is 0,
 * unless a test calls setInstalled(true). Each request handed to it is still recorded, in order,
 * and sentRequests() / sentAuthRequests() give them back. WeChat's answer to a sign-in comes in
 * the extras of the Intent that starts the app's entry screen (SendAuth.Resp.toBundle), which
 * handleIntent reads.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	private static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());
	private static final List<SendAuth.Req> AUTH = Collections.synchronizedList(new ArrayList<SendAuth.Req>());
	private static volatile boolean installed = false;

	/** Whether the stand-in plays a phone with WeChat installed. */
	public static void setInstalled(boolean value) {
		installed = value;
	}

	/** Every sign-in request sent so far. */
	public static List<SendAuth.Req> sentAuthRequests() {
		synchronized (AUTH) {
			return new ArrayList<SendAuth.Req>(AUTH);
		}
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi();
	}

	/** Every request sent through an API of this stand-in so far. */
	public static List<SendMessageToWX.Req> sentRequests() {
		synchronized (SENT) {
			return new ArrayList<SendMessageToWX.Req>(SENT);
		}
	}

	private static final class StandInApi implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return installed;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			SENT.add(req);
			return installed;
		}

		@Override
		public boolean sendReq(SendAuth.Req req) {
			AUTH.add(req);
			return installed;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null || handler == null || extras.getInt("_wxapi_command_type") != SendAuth.Resp.TYPE) {
				return false;
			}
			handler.onResp(new SendAuth.Resp(extras));
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return installed ? 0x21020001 : 0;
		}
	}
}
