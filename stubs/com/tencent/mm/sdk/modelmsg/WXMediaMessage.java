// WeChat SDK stand-in: a shared message: its content and description.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/**
	 * In this stub the field is typed WXTextObject, while the real SDK's field takes any
	 * IMediaObject.
	 */
	public WXTextObject mediaObject;
	public String description;

	public WXMediaMessage(WXTextObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
