// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): installed = the package manager knows com.tencent.mm; a request is handed to that app as a share intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory
{
	private static final String WECHAT = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId)
	{
		return new IWXAPI()
		{
			// Ignores the id and only reports whether WeChat is installed, unlike the WeChat SDK,
			// which registers that app id with WeChat.
			public boolean registerApp(String id)
			{
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled()
			{
				try
				{
					context.getPackageManager().getPackageInfo(WECHAT, 0);
					return true;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					return false;
				}
			}

			public boolean sendReq(SendMessageToWX.Req req)
			{
				if (!isWXAppInstalled())
					return false;
				WXMediaMessage message = req.message;
				String url = message.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) message.mediaObject).webpageUrl : null;
				context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT).setType("text/plain").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(Intent.EXTRA_SUBJECT, message.title).putExtra(Intent.EXTRA_TEXT, url).putExtra("thumbData", message.thumbData)
						.putExtra("scene", req.scene).putExtra("transaction", req.transaction).putExtra("appId", appId));
				return true;
			}
		};
	}
}
