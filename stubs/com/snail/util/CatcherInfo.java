// Working replacement for the vendor SDK's crash-report settings (com.snail.util.CatcherInfo), which can't be had: what SnailUtil's exception catcher reports with.
package com.snail.util;

public class CatcherInfo
{
	private static final CatcherInfo instance = new CatcherInfo();

	String errorUrl, uploadFileUrl, nativeErrorUrl, gameId, gameName, channelName, channelID, roleName, account;

	public static CatcherInfo getInstance()
	{
		return instance;
	}

	public void setErrorUrl(String errorUrl)
	{
		this.errorUrl = errorUrl;
	}

	public void setUploadFileUrl(String uploadFileUrl)
	{
		this.uploadFileUrl = uploadFileUrl;
	}

	public void setNativeErrorUrl(String nativeErrorUrl)
	{
		this.nativeErrorUrl = nativeErrorUrl;
	}

	public void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public void setGameName(String gameName)
	{
		this.gameName = gameName;
	}

	public void setChannelName(String channelName)
	{
		this.channelName = channelName;
	}

	public void setChannelID(String channelID)
	{
		this.channelID = channelID;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}
}
