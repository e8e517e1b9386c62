/* Stand-in for WeChat's SDK base request (BaseReq), as WeChat hands it to an app's event handler. */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String transaction;
}
