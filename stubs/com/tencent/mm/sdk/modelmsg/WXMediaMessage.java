/*
 * Stand-in for WeChat's SDK message (com.tencent.mm.sdk.modelmsg.WXMediaMessage): a title,
 * description, thumbnail and one media object, as the share code fills them.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What a message carries: a web page, an image or text. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
