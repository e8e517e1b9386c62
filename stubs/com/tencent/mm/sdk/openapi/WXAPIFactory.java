/*
 * Stand-in for WeChat's SDK API factory (WXAPIFactory). The API it makes answers as WeChat's does
 * on a phone without WeChat: registering and sending fail and the supported API level is 0. Each
 * request handed to it is still recorded, in order, and sentRequests() gives them back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	private static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi();
	}

	/** Every request sent through an API of this stand-in so far. */
	public static List<SendMessageToWX.Req> sentRequests() {
		synchronized (SENT) {
			return new ArrayList<SendMessageToWX.Req>(SENT);
		}
	}

	private static final class NotInstalledApi implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			SENT.add(req);
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}
	}
}
