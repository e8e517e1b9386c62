/* Stand-in for WeChat's SDK web-page message object (WXWebpageObject): the page's address. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
