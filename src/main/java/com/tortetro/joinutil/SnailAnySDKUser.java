/*
 * Holds one lazily made instance that passes each game call on to a SnailAnySDKMain it owns,
 * mostly with the same arguments in the same order. callInitFunction has to come first, because it
 * keeps the listener that callChannelhasSwitchAccountFunction reports through and also hands that
 * listener to the SDK. The lifecycle and application calls only forward their values and return
 * nothing to the game.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The entry the game side calls: each call...Function hands on to the same-named SnailAnySDKMain
 * call.
 */
public class SnailAnySDKUser
{
	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static SnailAnySDKUser instance;

	/**
	 * Made together with the instance and never replaced, so every call reaches the same
	 * SnailAnySDKMain.
	 */
	private final SnailAnySDKMain sdk = new SnailAnySDKMain();

	/**
	 * Set only in callInitFunction and null until then.
	 */
	private SnailAnySDKListener listener;

	/**
	 * synchronized, so two threads calling it first at the same moment still end up sharing one
	 * instance.
	 */
	public static synchronized SnailAnySDKUser getInstance()
	{
		if (instance == null)
		{
			instance = new SnailAnySDKUser();
		}
		return instance;
	}

	public void callInitFunction(Activity activity, int deviceOri, boolean isDebug, SnailAnySDKListener snailAnySDKListener, int languageType)
	{
		listener = snailAnySDKListener;
		// The field and the SDK both get the same listener object.
		sdk.callInit(activity, deviceOri, isDebug, snailAnySDKListener, languageType);
	}

	public void callLoginFunction(Activity activity)
	{
		sdk.callLogin(activity);
	}

	public void callLogoutFunction(Activity activity)
	{
		sdk.callLogout(activity);
	}

	public void callPayFunction(Activity activity, String serial, String productId, int amount, int price, String productName, String desc, String userId, String fontURL, String backURL, String token, String channelOrder, String signature)
	{
		sdk.callPay(activity, serial, productId, amount, price, productName, desc, userId, fontURL, backURL, token, channelOrder, signature);
	}

	public void callCreateOrderNoFunction(Activity activity, String strGameID, String strServrID, String strAccountID, String extra)
	{
		sdk.callCreateOrderNo(activity, strGameID, strServrID, strAccountID, extra);
	}

	public void callSwitchAccountFunction()
	{
		sdk.callSwitchAccount();
	}

	/**
	 * The answer goes to Unity as OnHasSwitchAccountCallback.
	 */
	public void callChannelhasSwitchAccountFunction()
	{
		// The answer is asked for synchronously, unlike the other calls, which return nothing.
		boolean has = sdk.callChannelhasSwitchAccount();
		// Relies on callInitFunction having run, since that is the only place listener gets set;
		// the boolean is boxed as the single value of the array.
		listener.onSDKCallback("HasSwitchAccount", new Object[] { has });
	}

	public void callExitGameFunction(Activity activity)
	{
		sdk.callExitGameSDK(activity);
	}

	public void callSubmitLoginFunction(int nRoleLevel, String strRoleName, String strRoleId, String strServrID, String strServrName, String accountID, boolean floatWindowState, int vipLevel)
	{
		sdk.callSubmitLogin(nRoleLevel, strRoleName, strRoleId, strServrID, strServrName, accountID, floatWindowState, vipLevel);
	}

	public void callCreateRoleFunction(Activity activity, String strRoleName, String strRoleId, String strServrName, String strServrID)
	{
		// The activity parameter is not passed on; only the role and server values are.
		sdk.callCreateRole(strRoleName, strRoleId, strServrName, strServrID);
	}

	public void callRoleLevelUpFunction(Activity activity, int nRoleLevel, String strServrName, String strServrID)
	{
		sdk.callRoleLevelUp(activity, nRoleLevel, strServrName, strServrID);
	}

	public void callUnlockAchievementsFunction(String achievementID)
	{
		sdk.callonUnlockAchievements(achievementID);
	}

	public void callShowAchievementsFunction(Activity activity)
	{
		sdk.callonShowAchievements(activity);
	}

	public void callOnShowWebView(Activity activity, String url)
	{
		sdk.callOnShowWebView(activity, url);
	}

	public void callOnShowFBWebView(Activity activity, String url)
	{
		sdk.callOnShowFBWebView(activity, url);
	}

	public void callOnShowFloatWindow()
	{
		sdk.callOnShowFloatWindow();
	}

	public void callOnHideFloatWindow()
	{
		sdk.callOnHideFloatWindow();
	}

	public void callOnCreateFunction(Activity activity)
	{
		sdk.callOnCreate(activity);
	}

	public void callOnStartFunction()
	{
		sdk.callOnStart();
	}

	public void callOnRestartFunction()
	{
		sdk.callOnRestart();
	}

	public void callOnResumeFunction()
	{
		sdk.callOnResume();
	}

	public void callOnPauseFunction()
	{
		sdk.callOnPause();
	}

	public void callOnStopFunction()
	{
		sdk.callOnStop();
	}

	public void callOnDestoryFunction()
	{
		sdk.callOnDestory();
	}

	public void callOnActivityResultFunction(int requestCode, int resultCode, Intent data)
	{
		sdk.callOnActivityResult(requestCode, resultCode, data);
	}

	public void callonNewIntentFunction(Intent intent)
	{
		sdk.callonNewIntent(intent);
	}

	/**
	 * The three application hooks take a Context rather than an Activity, so they can run before
	 * any activity exists.
	 */
	public void callAppOnCreateFunction(Context appCtx)
	{
		sdk.AppOnCreate(appCtx);
	}

	public void callAppOnTerminateFunction(Context appCtx)
	{
		sdk.AppOnTerminate(appCtx);
	}

	public void callAppAttachBaseContextFunction(Context appCtx)
	{
		sdk.AppAttachBaseContext(appCtx);
	}
}
