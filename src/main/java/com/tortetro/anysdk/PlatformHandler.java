/*
 * Runs SnailAnySDKUser calls on the Looper the handler was built with. Each Message's what code
 * selects one call, and the call's arguments come from the message's Bundle under fixed keys, so
 * senders must fill the keys that case reads. The activity and SdkListener given at construction
 * are passed into these calls. The listener is handed over only while REQ_INIT is handled, so
 * replacing it through setSdkListener affects only later inits. Any exception from a call is
 * logged and dropped, and the sender gets no failure signal.
 */
package com.tortetro.anysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tortetro.joinutil.SnailAnySDKUser;

public class PlatformHandler extends Handler
{
	private static final String TAG = "AnySdk";

	// 设置
	public static final int REQ_APPSETTING = 0;
	// 初始化
	public static final int REQ_INIT = 1;
	// 登录
	public static final int REQ_LOGIN = 2;
	// 登出
	public static final int REQ_LOGOUT = 3;
	// 购买
	public static final int REQ_PAYPRODUCT = 4;
	// 切换
	public static final int REQ_SWITCHACCOUNT = 5;
	// 判断切换
	public static final int REQ_HASSWITCHACCOUNT = 6;
	// 获取订单号
	public static final int REQ_ORDER = 7;
	// 再次初始化
	public static final int SECOND_INIT = 8;

	private Activity mActivity = null;

	private SdkListener sdkListener = null;

	/**
	 * handleMessage runs on the thread that owns looper, not on the thread that sends the message.
	 */
	public PlatformHandler(Activity activity, Looper looper)
	{
		super(looper);
		mActivity = activity;
		sdkListener = new SdkListener();
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			super.handleMessage(msg);
			// Bundle getters return 0, false or null for missing keys, so a message without data
			// still runs its call with those defaults.
			Bundle data = msg.getData();
			switch (msg.what)
			{

				case REQ_INIT:
				{
					// Reads orientation, debugMode and languageType, and passes whatever listener
					// the field holds at this moment.
					SnailAnySDKUser.getInstance().callInitFunction(mActivity, data.getInt("orientation"), data.getBoolean("debugMode"), sdkListener, data.getInt("languageType"));
					Log.d(TAG, "======================================   end init  =========================================");
				}
				break;

				case REQ_LOGIN:
				{ // login
					SnailAnySDKUser.getInstance().callLoginFunction(mActivity);
					Log.d(TAG, "======================================   end login  =========================================");
				}
				break;

				case REQ_LOGOUT:
				{ // logout
					SnailAnySDKUser.getInstance().callLogoutFunction(mActivity);
					Log.d(TAG, "======================================   end logout  =========================================");
				}
				break;
				case REQ_PAYPRODUCT:
				{ // pay
					// Reads twelve keys: amount and price as ints, and the rest as strings.
					SnailAnySDKUser.getInstance().callPayFunction(mActivity, data.getString("serial"), data.getString("productId"), data.getInt("amount"), data.getInt("price"), data.getString("productName"), data.getString("desc"), data.getString("userId"), data.getString("fontURL"), data.getString("backURL"), data.getString("token"), data.getString("channelOrder"), data.getString("signature"));
					Log.d(TAG, "======================================   end pay  =========================================");
				}
				break;
				case REQ_SWITCHACCOUNT:
				{
					SnailAnySDKUser.getInstance().callSwitchAccountFunction();
					Log.d(TAG, "======================================   end switchAccount  =========================================");
				}
				break;
				case REQ_HASSWITCHACCOUNT:
				{
					SnailAnySDKUser.getInstance().callChannelhasSwitchAccountFunction();
					Log.d(TAG, "======================================   end hasSwitchAccount  =========================================");
				}
				break;
				case REQ_ORDER:
				{// get order num.
					// Reads strGameID, strServrID, strAccountID and extra, with the key spellings
					// exactly as written here.
					SnailAnySDKUser.getInstance().callCreateOrderNoFunction(mActivity, data.getString("strGameID"), data.getString("strServrID"), data.getString("strAccountID"), data.getString("extra"));
					Log.d(TAG, "======================================   end createOrder  =========================================");
				}
				break;
				case SECOND_INIT:
				{
					// second init, passes debugMode through a new intent
					Intent intentTemp = new Intent();
					// Only the debugMode flag is carried over; the Intent is otherwise empty.
					intentTemp.putExtra("debugMode", data.getBoolean("debugMode"));
					SnailAnySDKUser.getInstance().callonNewIntentFunction(intentTemp);
					Log.d(TAG, "======================================   end secondInit  =========================================");
				}
				break;
				// Codes with no case, REQ_APPSETTING among them, are ignored.
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "handleMessage error ", e);
		}
	}

	public SdkListener getSdkListener()
	{
		return sdkListener;
	}

	/**
	 * The new listener reaches the SDK only on a later REQ_INIT message.
	 */
	public void setSdkListener(SdkListener sdkListener)
	{
		this.sdkListener = sdkListener;
	}

}
