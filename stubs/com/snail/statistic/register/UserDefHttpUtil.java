// Working replacement for the vendor SDK's own-event statistics (com.snail.statistic.register.UserDefHttpUtil), which can't be had: POSTed to <register server address>/<resume|pause|event>; a failure goes to SnailApp's listener.
package com.snail.statistic.register;

import android.content.Context;

import com.snail.util.SnailUtil;

public class UserDefHttpUtil
{
	public static void resume(Context context, String channelID, String account, String gameID, String resolution)
	{
		RegWebServiceNewClient.send("resume", null, "channelID", channelID, "account", account, "gameID", gameID, "resolution", resolution,
				"deviceId", SnailUtil.getDeviceID(), "time", String.valueOf(System.currentTimeMillis()));
	}

	public static void pause(Context context, String channelID, String account, String gameID, String resolution)
	{
		RegWebServiceNewClient.send("pause", null, "channelID", channelID, "account", account, "gameID", gameID, "resolution", resolution,
				"deviceId", SnailUtil.getDeviceID(), "time", String.valueOf(System.currentTimeMillis()));
	}

	public static void event(Context context, String eventID, String channelID, String account, String gameID, String resolution, String isJailBreak)
	{
		RegWebServiceNewClient.send("event", null, "eventID", eventID, "channelID", channelID, "account", account, "gameID", gameID, "resolution", resolution,
				"isJailBreak", isJailBreak, "deviceId", SnailUtil.getDeviceID(), "time", String.valueOf(System.currentTimeMillis()));
	}
}
