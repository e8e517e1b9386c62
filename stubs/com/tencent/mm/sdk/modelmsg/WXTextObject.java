/* Stand-in for WeChat's SDK text message object (WXTextObject): the text. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
