/* Stand-in for WeChat's SDK send request (SendMessageToWX.Req): transaction, message and scene. */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0 a chat, 1 the timeline. */
		public int scene;
	}
}
