// WeChat SDK stand-in (a sign-in and share service is not rebuilt): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
