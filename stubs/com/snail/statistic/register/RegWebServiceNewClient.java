// Working replacement for the vendor SDK's account-register client (com.snail.statistic.register.RegWebServiceNewClient), which can't be had: each call is POSTed to <register server address>/<call name>, the answer to the caller's listener.
package com.snail.statistic.register;

import android.content.Context;
import android.util.Log;

import com.snail.util.HttpUtil;
import com.snail.util.OnCallListener;
import com.snail.util.SnailUtil;

import java.util.Map;

public class RegWebServiceNewClient
{
	/** Shared with UserDefHttpUtil, which sends to the same server. */
	static String address;
	private static boolean debug;

	public void initRegisterServerAddress(String address)
	{
		RegWebServiceNewClient.address = address;
	}

	/** In debug mode every request is logged. */
	public void setDebugModel(boolean isDebug)
	{
		debug = isDebug;
	}

	public void commonRegister(Context context, String mobile, String password, String accessID, String accessPassword, String accessType, String accessSeed, String gameId, String channelId, String mobileNo, OnCallListener listener)
	{
		send("commonRegister", listener, "mobile", mobile, "password", password, "accessID", accessID, "accessPassword", accessPassword, "accessType", accessType,
				"accessSeed", accessSeed, "gameId", gameId, "channelId", channelId, "mobileNo", mobileNo, "deviceId", SnailUtil.getDeviceID());
	}

	public void commonRegisterNew(Context context, String mobile, String password, String accessID, String accessPassword, String accessType, String accessSeed, String gameId, String channelId, String pid, String mobileNo, OnCallListener listener)
	{
		send("commonRegisterNew", listener, "mobile", mobile, "password", password, "accessID", accessID, "accessPassword", accessPassword, "accessType", accessType,
				"accessSeed", accessSeed, "gameId", gameId, "channelId", channelId, "pid", pid, "mobileNo", mobileNo, "deviceId", SnailUtil.getDeviceID());
	}

	public void mobileRegister(Context context, String mobile, String password, String smsCode, String accessID, String accessPassword, String accessType, String accessSeed, String gameId, String channelId, OnCallListener listener)
	{
		send("mobileRegister", listener, "mobile", mobile, "password", password, "smsCode", smsCode, "accessID", accessID, "accessPassword", accessPassword,
				"accessType", accessType, "accessSeed", accessSeed, "gameId", gameId, "channelId", channelId, "deviceId", SnailUtil.getDeviceID());
	}

	public void accountActive(String account, String actKey, String gameId, String serverId, OnCallListener listener)
	{
		send("accountActive", listener, "account", account, "actKey", actKey, "gameId", gameId, "serverId", serverId);
	}

	public void sendSMS(String mobile, OnCallListener listener)
	{
		send("sendSMS", listener, "mobile", mobile);
	}

	public void OneKeyRegisterServlet(Context context, String channelId, String accessId, String accessPasswd, String accessType, String accessKey, String gameId, OnCallListener listener)
	{
		send("OneKeyRegisterServlet", listener, "channelId", channelId, "accessId", accessId, "accessPasswd", accessPasswd, "accessType", accessType,
				"accessKey", accessKey, "gameId", gameId, "deviceId", SnailUtil.getDeviceID());
	}

	public void OneKeyRegisterServletNew(Context context, String channelId, String accessId, String accessPasswd, String accessType, String accessKey, String gameId, String pid, OnCallListener listener)
	{
		send("OneKeyRegisterServletNew", listener, "channelId", channelId, "accessId", accessId, "accessPasswd", accessPasswd, "accessType", accessType,
				"accessKey", accessKey, "gameId", gameId, "pid", pid, "deviceId", SnailUtil.getDeviceID());
	}

	static void send(String call, OnCallListener listener, String... namesAndValues)
	{
		Map<String, String> params = HttpUtil.params(namesAndValues);
		if (debug)
			Log.d("SnailRegister", address + "/" + call + " " + params);
		HttpUtil.post(address + "/" + call, params, listener);
	}
}
