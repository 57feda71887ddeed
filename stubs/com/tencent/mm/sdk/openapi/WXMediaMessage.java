// Stand-in for the WeChat SDK's WXMediaMessage: what is shared (title, description, thumbnail, media object).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/** The shared content: a WXTextObject or WXWebpageObject. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;
}
