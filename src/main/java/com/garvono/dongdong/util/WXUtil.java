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

	/** Shares the text to WeChat: to Moments when timeline is true, otherwise to a chat. */
	public boolean updateWXStatus(String text, String description, boolean timeline) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage message = new WXMediaMessage(textObject);
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}
}
