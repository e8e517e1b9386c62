/* Stand-in for WeChat's SDK API (com.tencent.mm.sdk.openapi.IWXAPI), with the calls the app makes. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	/** Asks WeChat to sign the user in; its answer comes back to the app's entry screen. */
	boolean sendReq(SendAuth.Req req);

	/** Hands the answer in the Intent WeChat started the app with to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** The API level of the installed WeChat; 0 when it is not installed. */
	int getWXAppSupportAPI();
}
