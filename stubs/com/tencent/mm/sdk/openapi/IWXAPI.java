// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the API object the game talks to.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI
{
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
