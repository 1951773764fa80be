// WeChat SDK stand-in: the text of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {

	public String text;
}
