// Working replacement for the vendor SDK's data collection (com.snail.statistic.log.SnailLog), which can't be had: each event is POSTed to the URL given at dataCollectionInit; a failure goes to SnailApp's listener.
package com.snail.statistic.log;

import android.content.Context;

import com.snail.util.HttpUtil;
import com.snail.util.SnailUtil;

import java.util.Map;

public class SnailLog
{
	private static String url;
	private static Map<String, String> game = HttpUtil.params();

	public static void dataCollectionInit(int gameId, int serverId, String serverIp, String account, String roleName, String channelId, String url, String resolution)
	{
		SnailLog.url = url;
		game = HttpUtil.params("gameId", String.valueOf(gameId), "serverId", String.valueOf(serverId), "serverIp", serverIp, "account", account,
				"roleName", roleName, "channelId", channelId, "resolution", resolution);
	}

	public static void collectLogin(Context context, boolean isSuccess, int actTime)
	{
		send("login", "isSuccess", String.valueOf(isSuccess), "actTime", String.valueOf(actTime));
	}

	public static void collectCreateRole(Context context, int actTime)
	{
		send("createRole", "actTime", String.valueOf(actTime));
	}

	public static void collectActivation(Context context)
	{
		send("activation");
	}

	public static void collectLoadResource(Context context, boolean isSuccess)
	{
		send("loadResource", "isSuccess", String.valueOf(isSuccess));
	}

	public static void collectLoginAgain(Context context, boolean isSuccess)
	{
		send("loginAgain", "isSuccess", String.valueOf(isSuccess));
	}

	public static void collectStart(Context context)
	{
		send("start");
	}

	public static void collectOffLine(Context context, int actTime, int putTime)
	{
		send("offLine", "actTime", String.valueOf(actTime), "putTime", String.valueOf(putTime));
	}

	public static void collectLogout(Context context, int actTime, int putTime)
	{
		send("logout", "actTime", String.valueOf(actTime), "putTime", String.valueOf(putTime));
	}

	public static void collectCustomEvent(Context context, int eventID, int actTime, String content)
	{
		send("customEvent", "eventID", String.valueOf(eventID), "actTime", String.valueOf(actTime), "content", content);
	}

	/** The game's values, the event and its values, the device and the time. */
	private static void send(String event, String... values)
	{
		Map<String, String> params = HttpUtil.params("event", event);
		params.putAll(game);
		params.putAll(HttpUtil.params(values));
		params.putAll(HttpUtil.params("deviceId", SnailUtil.getDeviceID(), "deviceName", SnailUtil.getDeviceName(), "time", String.valueOf(System.currentTimeMillis())));
		HttpUtil.post(url, params, null);
	}
}
