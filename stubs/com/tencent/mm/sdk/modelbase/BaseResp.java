// WeChat SDK stand-in (a sign-in and share service is not rebuilt): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
