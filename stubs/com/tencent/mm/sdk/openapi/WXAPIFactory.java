// WeChat SDK stand-in: the handle hands a shared text to the WeChat app with a plain send intent, and
// no intent from WeChat is ever read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Unlike the real SDK, which shares a WXSceneTimeline request to Moments, this
				// stub ignores scene and description.
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
						.setType("text/plain").putExtra(Intent.EXTRA_TEXT, share.message.mediaObject.text)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
