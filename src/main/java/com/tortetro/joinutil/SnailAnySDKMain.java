/*
 * Each method packs its parameters into an Object[] in a fixed order and passes it to the matching
 * method of the CPlatformSupport singleton. Lifecycle and account-switch events instead call
 * no-argument methods directly. The array position is the contract with CPlatformSupport, so
 * changing an order here must match the reader there. Primitive arguments are autoboxed into
 * Integer and Boolean. The class holds no state. Only callInit catches exceptions; the other
 * methods let them propagate to the caller.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tortetro.sdk.CPlatformSupport;

public class SnailAnySDKMain
{
	public void callPay(Activity activity, String serial, String productId, int amount, int price, String productName, String desc, String userId, String fontURL, String backURL, String token, String channelOrder, String signature)
	{
		// Holds twelve entries, with activity at index 0, amount and price boxed as Integer at
		// indices 3 and 4, and signature at index 11.
		Object[] args = new Object[] { activity, serial, productId, amount, price, productName, desc, userId, backURL, token, channelOrder, signature };
		CPlatformSupport.getInstance().payProduct(args);
	}

	public void callCreateOrderNo(Activity activity, String strGameID, String strServrID, String strAccountID, String extra)
	{
		// The server ID comes before the account ID, and extra is last.
		Object[] args = new Object[] { activity, strGameID, strServrID, strAccountID, extra };
		CPlatformSupport.getInstance().createOrderNo(args);
	}

	public void callInit(Activity activity, int deviceOri, boolean isDebug, SnailAnySDKListener snailAnySDKListener, int languageType)
	{
		try
		{
			String strgmo = "";
			// An exception from this package lookup, or from init itself, is only printed, so init
			// is skipped without the caller being told.
			activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Object[] args = new Object[] { activity, 0, strgmo, deviceOri, isDebug, snailAnySDKListener, languageType };
			CPlatformSupport.getInstance().init(args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void callLogin(Activity activity)
	{
		Object[] args = new Object[] { activity };
		CPlatformSupport.getInstance().login(args);
	}

	public void callOnStart()
	{
		CPlatformSupport.getInstance().onStart();
	}

	public void callOnRestart()
	{
		CPlatformSupport.getInstance().onRestart();
	}

	public void callOnPause()
	{
		CPlatformSupport.getInstance().onPause();
	}

	public void callOnResume()
	{
		CPlatformSupport.getInstance().onResume();
	}

	public void callOnStop()
	{
		CPlatformSupport.getInstance().onStop();
	}

	public void callOnDestory()
	{
		CPlatformSupport.getInstance().onDestroy();
	}

	public void callLogout(Activity activity)
	{
		Object[] args = new Object[] { activity };
		CPlatformSupport.getInstance().logout(args);
	}

	public void callEnterUserCenter(Activity activity)
	{
		Object[] args = new Object[] { activity };
		CPlatformSupport.getInstance().enterUserCenter(args);
	}

	public void callExitGameSDK(Activity activity)
	{
		Object[] args = new Object[] { activity };
		CPlatformSupport.getInstance().exitGame(args);
	}

	public void callSubmitLogin(int nRoleLevel, String strRoleName, String strRoleId, String strServrID, String strServrName, String accountID, boolean floatWindowState, int vipLevel)
	{
		// Holds eight entries: the role level comes first, then the names and IDs, with
		// floatWindowState as a Boolean and vipLevel last.
		Object[] args = new Object[] { nRoleLevel, strRoleName, strRoleId, strServrID, strServrName, accountID, floatWindowState, vipLevel };
		Log.w("appstore", "callSubmitLogin");
		CPlatformSupport.getInstance().submitLogin(args);
	}

	public void callCreateRole(String strRoleName, String strRoleId, String strServrName, String strServrID)
	{
		// The server name comes before the server ID here, which is the opposite order from
		// callSubmitLogin and callCreateOrderNo.
		Object[] args = new Object[] { strRoleName, strRoleId, strServrName, strServrID };
		CPlatformSupport.getInstance().createRole(args);
	}

	/**
	 * Returns CPlatformSupport's answer unchanged.
	 */
	public boolean callChannelhasSwitchAccount()
	{
		return CPlatformSupport.getInstance().channelhasSwitchAccount();
	}

	public void callSwitchAccount()
	{
		CPlatformSupport.getInstance().switchAccount();
	}

	public void callOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode and resultCode are boxed, and data may be whatever Intent the activity
		// received.
		Object[] args = new Object[] { requestCode, resultCode, data };
		CPlatformSupport.getInstance().onActivityResult(args);
	}

	/**
	 * The three App* methods pass the application context as the only array entry.
	 */
	public void AppOnCreate(Context appCtx)
	{
		Object[] args = new Object[] { appCtx };
		CPlatformSupport.getInstance().appOnCreate(args);
	}

	public void AppOnTerminate(Context appCtx)
	{
		Object[] args = new Object[] { appCtx };
		CPlatformSupport.getInstance().appOnTerminate(args);
	}

	public void AppAttachBaseContext(Context appCtx)
	{
		Object[] args = new Object[] { appCtx };
		CPlatformSupport.getInstance().appAttachBaseContext(args);
	}

	public void callonNewIntent(Intent intent)
	{
		Object[] args = new Object[] { intent };
		CPlatformSupport.getInstance().onNewIntent(args);
	}

	public void callRoleLevelUp(Activity activity, int nRoleLevel, String strServrName, String strServrID)
	{
		// The server name precedes the server ID, as in callCreateRole.
		Object[] args = new Object[] { activity, nRoleLevel, strServrName, strServrID };
		CPlatformSupport.getInstance().roleLevelUp(args);
	}

	public void callRoleSubmitTask(Activity activity, int iTaskID, String strTaskName, String strServrID, String strServrName)
	{
		// The task ID is boxed at index 1, and the server ID comes before the server name.
		Object[] args = new Object[] { activity, iTaskID, strTaskName, strServrID, strServrName };
		CPlatformSupport.getInstance().roleSubmitTask(args);
	}

	public void callCostSubmit(Activity activity, int iCost, String strServrID, String strServrName)
	{
		// The cost is boxed at index 1, and the server ID comes before the server name.
		Object[] args = new Object[] { activity, iCost, strServrID, strServrName };
		CPlatformSupport.getInstance().costSubmit(args);
	}

	public void callRefreshRank(Activity activity, int rank, String strServrID, String strServrName)
	{
		// The rank is boxed at index 1, with the server ID before the server name.
		Object[] args = new Object[] { activity, rank, strServrID, strServrName };
		CPlatformSupport.getInstance().refreshRank(args);
	}

	public void callFriendNum(Activity activity, int frineds, String strServrID, String strServrName)
	{
		// The friend count is boxed at index 1, with the server ID before the server name.
		Object[] args = new Object[] { activity, frineds, strServrID, strServrName };
		CPlatformSupport.getInstance().friendNum(args);
	}

	public void callOnCreate(Activity activity)
	{
		Object[] args = new Object[] { activity };
		CPlatformSupport.getInstance().onCreate(args);
	}

	public void callonShowAchievements(Activity activity)
	{
		Object[] args = new Object[] { activity };
		CPlatformSupport.getInstance().onShowAchievements(args);
	}

	public void callonUnlockAchievements(String achievementID)
	{
		// Only the achievement ID is passed, with no activity.
		Object[] args = new Object[] { achievementID };
		CPlatformSupport.getInstance().onUnlock(args);
	}

	public void callOnShowWebView(Activity activity, String url)
	{
		Object[] args = new Object[] { activity, url };
		CPlatformSupport.getInstance().onShowWebView(args);
	}

	/**
	 * Forwards to onShowWebViewWithoutClosebtn, not to the onShowWebView used by
	 * callOnShowWebView.
	 */
	public void callOnShowFBWebView(Activity activity, String url)
	{
		Object[] args = new Object[] { activity, url };
		CPlatformSupport.getInstance().onShowWebViewWithoutClosebtn(args);
	}

	public void callOnShowFloatWindow()
	{
		// An empty array is still passed, because these CPlatformSupport methods take Object[].
		Object[] args = new Object[] {};
		CPlatformSupport.getInstance().onShowFloatWindow(args);
	}

	public void callOnHideFloatWindow()
	{
		Object[] args = new Object[] {};
		CPlatformSupport.getInstance().onHideFloatWindow(args);
	}
}
