// WeChat SDK stand-in (a sign-in and share service is not rebuilt): the text of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {

	public String text;
}
