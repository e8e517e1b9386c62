/* Stand-in for WeChat's SDK API (com.tencent.mm.sdk.openapi.IWXAPI), with the calls the app makes. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	/** The API level of the installed WeChat; 0 when it is not installed. */
	int getWXAppSupportAPI();
}
