// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the message a share request carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage
{
	public IMediaObject mediaObject;
	public String title;
	public byte[] thumbData;

	public interface IMediaObject
	{
	}
}
