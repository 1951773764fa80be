/*
 * Sends a plain text message through the given WeChat SDK object and returns whatever api.sendReq
 * returns. The activity argument is not kept.
 */
package com.garvono.dongdong.util;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXUtil {

	private IWXAPI api;

	public WXUtil(Activity activity, IWXAPI api) {
		this.api = api;
	}

	/** Shares the text to WeChat: to a chat when session is true, otherwise to Moments. */
	public boolean updateWXStatus(String text, String description, boolean session) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage message = new WXMediaMessage(textObject);
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "text" followed by the current millisecond count, so requests made in
		// different milliseconds can be told apart.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = message;
		// true picks the chat scene and false picks the timeline scene.
		req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		return api.sendReq(req);
	}
}
