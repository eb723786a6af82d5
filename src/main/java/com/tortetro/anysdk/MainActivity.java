/*
 * Connects a Unity game to Android and to the account, payment, analytics, push, sharing and
 * device-information libraries the app links against. Unity calls the public static methods, and
 * results go back through UnityPlayer.UnitySendMessage to the object named in GAME_OBJECT.
 * onCreate must run before any entry point, because it sets mCurrentActivity, the clipboard
 * managers, resourceServerIP, IS_ANYSDK, callManager and handler, a PlatformHandler bound to the
 * main looper. Most entry points post a Runnable to handler, so their work runs later on the main
 * thread while the caller returns at once. Account and payment requests are packed into a Message
 * with a Bundle and given to handler.handleMessage. When IS_ANYSDK is true, lifecycle events and
 * activity results are also forwarded to SnailAnySDKUser.
 */
package com.tortetro.anysdk;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;
import com.facebook.share.widget.AppInviteDialog;
import com.snail.SnailApp;
import com.snail.pushservice.SnailPush;
import com.snail.pushservice.TimerNotification;
import com.snail.statistic.log.SnailLog;
import com.snail.statistic.register.RegWebServiceNewClient;
import com.snail.statistic.register.UserDefHttpUtil;
import com.snail.twittershare.TwitterShareUtil;
import com.snail.util.CatcherInfo;
import com.snail.util.FileUtil;
import com.snail.util.HttpUtil;
import com.snail.util.PhoneUtil;
import com.snail.util.SnailUtil;
import com.tortetro.joinutil.SnailAnySDKUser;
import com.snailgames.googlebreakpad.GoogleBreadpad;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import snail.fb.share.SnailFBShare;

public class MainActivity extends UnityPlayerActivity 
{

	/**
	 * Log tag for most of the class's logging; some lines log under "TAG", "appstore", "AnySdk" or
	 * "MainTAG" instead, so a log filter on this tag alone misses them.
	 */
	private static final String TAG = "AnySdk";
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage callback in this class.
	 * init and setGameObject replace it only with a non-empty name, so a null or empty argument
	 * keeps the previous target.
	 */
	public static String GAME_OBJECT = "MessageName";
	/**
	 * Set by init and read by init and setDebugModel. The value 1 routes both through
	 * PlatformHandler messages (REQ_INIT, SECOND_INIT); with any other value, init reports
	 * InitFinished at once and setDebugModel only configures regwebservice.
	 */
	public static int SDK_TYPE = 0;
	/**
	 * Reset in onCreate by probing for com.tortetro.joinutil.SnailAnySDKMain, so the initial true
	 * only holds until then. Lifecycle forwarding, the Facebook callback manager and several entry
	 * points are gated on it.
	 */
	public static boolean IS_ANYSDK = true; // 是否导入AnySDK
	/**
	 * WeChat API object created by RegisterWechat's posted runnable; it stays null until that
	 * runnable has run.
	 */
	private static IWXAPI api;
	/**
	 * Built in onCreate on the main looper and null before then, so no entry point that posts to
	 * it may be called earlier.
	 */
	public static PlatformHandler handler = null;
	/**
	 * Activity snapshot taken once in onCreate from UnityPlayer.currentActivity; nearly every
	 * static method uses it as its Context or as the activity passed to the libraries.
	 */
	static Activity mCurrentActivity = null;
	/**
	 * Created in onCreate only when IS_ANYSDK is true. It is shared by the Facebook share setup,
	 * facebookInviteFriend and onActivityResult, and stays null otherwise.
	 */
	private static CallbackManager callManager = null;
	/**
	 * When true, the next onActivityResult with request code 64206 posts getFBAllUserInfo and
	 * clears the flag, so one setting causes one profile fetch.
	 */
	static boolean isFBRankLogined = false;
	/**
	 * Request code sent by requestWritexternalStoragePermission and matched in
	 * onRequestPermissionsResult; the two uses must stay equal or the answer falls through to
	 * super.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * Both clipboard fields are filled in onCreate from the same CLIPBOARD_SERVICE, cast to the
	 * framework type and to the older text type. U3DPasteboard picks one of them by API level.
	 */
	public static ClipboardManager clipboardManager = null;
	public static android.text.ClipboardManager clipboardManager2 = null;
	/**
	 * Holds the last clip built by U3DPasteboard.
	 */
	public static ClipData clipData = null;

    /**
     * Profile map written by the getFBAllUserInfo profile callback and read by its nested photo
     * callback. Because it is static, the photo callback sends whatever profile was stored most
     * recently.
     */
    static JSONObject graphObject;
    static JSONArray graphObjectArray;

    /**
     * Read from the SNAIL_RESOURCE_SERVER_IP meta-data in onCreate and added to the channel reply
     * as ConfigResServerAddress. It keeps its initial value if reading the meta-data throws.
     */
    private static String resourceServerIP = "";

	/**
	 * One client instance receives the register-server address and the debug flag, and then every
	 * register, activation and SMS request made through this class.
	 */
	static RegWebServiceNewClient regwebservice = new RegWebServiceNewClient();

	/**
	 * Sets up the static state the entry points rely on, and the order matters: mCurrentActivity
	 * before the clipboard lookups and the permission request, handler on both the normal and the
	 * failure path, and IS_ANYSDK before the Facebook setup that it gates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "======================================   before onCreate  =========================================");
		// Every later step, including the permission request two lines down, uses this snapshot
		// rather than this.
		mCurrentActivity = UnityPlayer.currentActivity;
		clipboardManager = (ClipboardManager) mCurrentActivity.getSystemService(CLIPBOARD_SERVICE);
		clipboardManager2 = (android.text.ClipboardManager) mCurrentActivity.getSystemService(CLIPBOARD_SERVICE);
		// Asks for storage write permission right away. The answer arrives in
		// onRequestPermissionsResult, which can end the process when it is denied.
		requestWritexternalStoragePermission();
		try
		{
			// Keeps the display on for as long as this window is shown.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Context context = getApplicationContext();
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getString returns null when the key is absent. If the app declares no meta-data at
			// all, ai.metaData is null, and the resulting exception goes to the catch below.
			resourceServerIP = ai.metaData.getString("SNAIL_RESOURCE_SERVER_IP");
			Log.w(TAG, "onCreate resourceServerIP" + resourceServerIP);
			if( mCurrentActivity == null )
			{
				Log.d(TAG, "currentActivity is null");
			}
			else
			{
				if( mCurrentActivity.getMainLooper() == null )
				{
					Log.d(TAG, "currentActivity MainLooper is null");
				}
			}
			// The handler is bound to the main looper, so every handler.post in this class runs
			// its work on the UI thread.
			handler = new PlatformHandler(mCurrentActivity, mCurrentActivity.getMainLooper());
		}
		catch(Exception e)
		{
			Log.e(TAG, "onCreate error ", e);
			// handler is rebuilt in the catch so that a failed meta-data read still leaves the
			// entry points a handler to post to.
			handler = new PlatformHandler(mCurrentActivity, mCurrentActivity.getMainLooper());
		}
		try 
		{
			// Probes the class path for SnailAnySDKMain. A ClassNotFoundException is caught below
			// and turns IS_ANYSDK off for the rest of the process.
			Class.forName("com.tortetro.joinutil.SnailAnySDKMain");
			IS_ANYSDK = true;
		}
		catch(Exception e)
		{
			Log.d(TAG, "com.tortetro.joinutil.SnailAnySDKMain not found");
			IS_ANYSDK = false;
		}
		if( IS_ANYSDK )
		{
			// The callback manager exists only in this branch, and onActivityResult checks the
			// same flag before using it.
			callManager = CallbackManager.Factory.create();
			try
			{
				Log.w("appstore", "try  SnailFBShare.initFB");
				// Share results go to OnFaceBookShareContentCallback as "0" on success and "1" on
				// error. A cancel is only logged, so Unity gets no reply for it.
				SnailFBShare.initFB(this, callManager, new FacebookCallback<Sharer.Result>() {  
					@Override  
					public void onCancel() {  
						Log.d(TAG, " onCancel ");
						Log.w("appstore", "onFBinitCancel");
					}  

					@Override  
					public void onError(FacebookException error) {  
						Log.d("TAG", " onError " + error);
						Log.d(TAG, " onError " + error);
						Log.w("appstore", "onFBinitError");
						Log.d(TAG,"UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJEC +OnFaceBookShareContentCallback:1");
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnFaceBookShareContentCallback", "1");
					}  

					@Override  
					public void onSuccess(Sharer.Result result) {  
						Log.d(TAG, " onSuccess " + result);
						Log.w("appstore", "onFBinitSuccess");
						Log.d(TAG,"UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJEC +OnFaceBookShareContentCallback:0");
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnFaceBookShareContentCallback", "0");
					}  
				});
			}
			catch(Exception e)
			{
				Log.w("appstore", "Exception" + "===SnailFBShare.initFB" + e);
			}
		}

		// Runs whether or not IS_ANYSDK is true, unlike the onStart to onStop forwards further
		// down.
		SnailAnySDKUser.getInstance().callOnCreateFunction(mCurrentActivity);
		Log.d(TAG, "======================================   end onCreate  =========================================");
	}
	
	/**
	 * down, move and up run on the caller's thread, not through handler. Each passes the raw
	 * coordinates and the window's decor view to com.snail.test.MainActivity, so mCurrentActivity
	 * must already be set.
	 */
	public static void down(float x, float y)
	{
		Log.d(TAG, "======================================   before down  =========================================");
		com.snail.test.MainActivity.down(mCurrentActivity.getWindow().getDecorView(), x, y);
		Log.d(TAG, "======================================   after down  =========================================");
	}
	public static void move(float x, float y)
	{
		Log.d(TAG, "======================================   before move  =========================================");
		com.snail.test.MainActivity.move(mCurrentActivity.getWindow().getDecorView(), x, y);
		Log.d(TAG, "======================================   after move  =========================================");
	}
	public static void up(float x, float y)
	{
		Log.d(TAG, "======================================   before up  =========================================");
		com.snail.test.MainActivity.up(mCurrentActivity.getWindow().getDecorView(), x, y);
		Log.d(TAG, "======================================   after up  =========================================");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Stores GAME_OBJECT and SDK_TYPE synchronously, then posts the work. Both runnables go to the
	 * same handler in order, so SnailApp's call listener is registered before the REQ_INIT message
	 * is handled.
	 */
	public static void init(final String gameObject, 
			final int screenOrientation, 
			final boolean isDebug,
			int sdkType,
			final int languageType)
	{
		if( gameObject != null && !"".equals(gameObject) )
		{
			GAME_OBJECT = gameObject;
		}
		SDK_TYPE = sdkType;
		
		Log.d(TAG, "======================================   before init  =========================================");
		try
		{
			// Registers the HttpListener tagged "error" as SnailApp's call listener. This happens
			// for every SDK_TYPE.
			handler.post(new Runnable() {

						@Override
						public void run() {
							try
							{
								SnailApp.setCallListener(HttpListener.getInstance("error"));
							}
							catch(Exception e)
							{
								Log.e(TAG, "init error ", e);
							}
						}
					});
			// Only SDK_TYPE 1 goes through PlatformHandler, with orientation, debugMode and
			// languageType in the bundle under those key names.
			if( SDK_TYPE == 1)
			{
				handler.post(new Runnable() {

					@Override
					public void run() {
						try
						{
							Message msg = Message.obtain();
							msg.what = PlatformHandler.REQ_INIT;
							
							Bundle bundle = new Bundle();
							bundle.putInt("orientation", screenOrientation);
							bundle.putBoolean("debugMode", isDebug);
							bundle.putInt("languageType", languageType);
							
							msg.setData(bundle);
							// handleMessage is called directly inside the runnable, so the message
							// is processed at once on the main looper instead of being queued a
							// second time.
							handler.handleMessage(msg);
						}
						catch(Exception e)
						{
							Log.e(TAG, "init error ", e);
						}
					}
				});
			}
			else
			{
				// For other SDK types, InitFinished with "successed" is reported straight away on
				// the caller's thread, before the posted listener registration has run.
				HttpListener.callback("InitFinished", new Object[] {"successed"});
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "init error ", e);
		}
		Log.d(TAG, "======================================   after init  =========================================");

	}


	/**
	 * Lets Unity send later callbacks to a different object without running init again; null and
	 * empty names are ignored.
	 */
	public static void setGameObject(String gameObject)
	{
		if( gameObject != null && !"".equals(gameObject) )
		{
			GAME_OBJECT = gameObject;
		}
	}
	
	/**
	 * Posts a bare REQ_LOGIN message with no bundle. How PlatformHandler answers Unity is decided
	 * there.
	 */
	public static void login()
	{
		Log.d(TAG, "======================================   before login  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					Message msg = Message.obtain();
					msg.what = PlatformHandler.REQ_LOGIN;
					handler.handleMessage(msg);
				}
				catch(Exception e)
				{
					Log.e(TAG, "login error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after login  =========================================");
	}
		
	/**
	 * Same pattern as login with REQ_LOGOUT; there is no bundle and no reply from this method.
	 */
	public static void logout()
	{
		Log.d(TAG, "======================================   before logout  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					Message msg = Message.obtain();
					msg.what = PlatformHandler.REQ_LOGOUT;
					handler.handleMessage(msg);
				}
				catch(Exception e)
				{
					Log.e(TAG, "logout error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after logout  =========================================");
	}
		
	/**
	 * Copies all twelve values into a REQ_PAYPRODUCT bundle on the main looper. amount and price
	 * are stored as ints, the rest as strings, and each key is the parameter name, so a renamed
	 * key must also change wherever the bundle is read.
	 */
	public static void pay(final String serial,
			final String productId,
			final int amount,
			final int price,
			final String productName, 
			final String desc,
			final String userId,
			final String fontURL,
			final String backURL,
			final String token,
			final String channelOrder,
			final String signature)
		{
			Log.d(TAG, "======================================   before pay  =========================================");
			handler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					try
					{
						Message msg = Message.obtain();
						msg.what = PlatformHandler.REQ_PAYPRODUCT;

						Bundle bundle = new Bundle();
						bundle.putString("serial", serial);
						bundle.putString("productId", productId);
						bundle.putInt("amount", amount);
						bundle.putInt("price", price);
						bundle.putString("productName", productName);
						bundle.putString("desc", desc);
						bundle.putString("userId", userId);
						bundle.putString("fontURL", fontURL);
						bundle.putString("backURL", backURL);
						bundle.putString("token", token);
						bundle.putString("channelOrder", channelOrder);
						bundle.putString("signature", signature);
						
						msg.setData(bundle);		
						handler.handleMessage(msg);
					}
					catch(Exception e)
					{
						Log.e(TAG, "pay error ", e);
					}
				}
			});
		Log.d(TAG, "======================================   after pay  =========================================");
		}

	/**
	 * Forwards to SnailAnySDKUser with the activity on the main looper; this is not gated by
	 * IS_ANYSDK.
	 */
	public static void callExitGame()
	{
		Log.d(TAG, "======================================   before callExitGame  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					SnailAnySDKUser.getInstance().callExitGameFunction(mCurrentActivity);
				}
				catch(Exception e)
				{
					Log.e(TAG, "createOrder error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after callExitGame  =========================================");		
	}
		
	/**
	 * Builds a REQ_ORDER message whose bundle keys are strGameID, strServrID (spelled this way),
	 * strAccountID and extra, and hands it straight to handleMessage.
	 */
	public static void createOrder(final String strGameID, final String strServrID, final String strAccountID, final String extra)
	{
		Log.d(TAG, "======================================   before createOrder  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					Message msg = Message.obtain();
					msg.what = PlatformHandler.REQ_ORDER;
					
					Bundle bundle = new Bundle();
					bundle.putString("strGameID", strGameID);
					bundle.putString("strServrID", strServrID);
					bundle.putString("strAccountID", strAccountID);
					bundle.putString("extra", extra);
					
					msg.setData(bundle);
					handler.handleMessage(msg);
				}
				catch(Exception e)
				{
					Log.e(TAG, "createOrder error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after createOrder  =========================================");	
	}
		
	/**
	 * Posts a bare REQ_HASSWITCHACCOUNT message. The answer, if any, comes from PlatformHandler,
	 * not from this method.
	 */
	public static void hasSwitchAccount()
	{
		Log.d(TAG, "======================================   before hasSwitchAccount  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					Message msg = Message.obtain();
					msg.what = PlatformHandler.REQ_HASSWITCHACCOUNT;
					handler.handleMessage(msg);
				}
				catch(Exception e)
				{
					Log.e(TAG, "hasSwitchAccount error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after hasSwitchAccount  =========================================");
	}
	
	/**
	 * Posts a bare REQ_SWITCHACCOUNT message, handled synchronously inside the runnable like the
	 * other account requests.
	 */
	public static void switchAccount()
	{
		Log.d(TAG, "======================================   before switchAccount  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					Message msg = Message.obtain();
					msg.what = PlatformHandler.REQ_SWITCHACCOUNT;
					handler.handleMessage(msg);
				}
				catch(Exception e)
				{
					Log.e(TAG, "switchAccount error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after switchAccount  =========================================");
	}

	/**
	 * Logging test. It writes one line, then runs a loop of 1000 numbered lines through
	 * runOnUiThread.
	 */
	public static void printLog()
	{
		Log.e("TAG", "Unity 测试打印Log");
	
		// Called off the UI thread, this only queues the loop, so "Unity Log end" is usually
		// logged before it. Called on the UI thread, runOnUiThread runs the loop at once.
		mCurrentActivity.runOnUiThread(new Runnable() {
	
			@Override
			public void run() {
				for (int i = 0; i < 1000; i++) {
					Log.e("TAG", "Unity 测试打印Log" + i);
	
				}
			}
		});
	
	
		Log.e("TAG", "Unity Log end ");
	}
	
	/**
	 * Fetches the update information on the main looper and passes the raw response text to Unity
	 * on OnUpdateVersionCallback. Any failure is only logged, so Unity gets no callback then.
	 */
	public static void checkUpdate(final String url)
	{
		Log.d(TAG, "======================================   before checkUpdate  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{

			    try
			    {
							try {
								String enCodedUrl = URLEncoder.encode(url,"UTF-8") ;
								
								// requestHttpGet returns the response string, so the request
								// completes inside this runnable on the main looper before
								// anything is sent to Unity.
								String updateResult = HttpListener.getInstance("updateVersion").requestHttpGet(enCodedUrl);
								
								Log.i("appstore",
										"=========updateResult==========="
												+ updateResult);

								Log.w("TAG",
										"checkUpdate updateResult:"
												+ updateResult);
								Log.w(TAG,
										"UnityPlayer.UnitySendMessage("
												+ GAME_OBJECT + "Callback:"
												+ updateResult);
								UnityPlayer.UnitySendMessage(GAME_OBJECT,
										"OnUpdateVersionCallback", updateResult);
								Message msg = Message.obtain();
								// Message code 9 goes to PlatformHandler only after Unity has been
								// sent the result, and only when neither the request nor the send
								// threw.
								msg.what = 9;
								handler.handleMessage(msg);

							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "AnySDK", e);
							}

			    }
			    catch(Exception e)
			    {
			    	 Log.e(TAG, "AnySDK", e);
			    }
			}
		});
		Log.d(TAG, "======================================   after checkUpdate  =========================================");
	}
	
	/**
	 * Passes the API key, host and port, all as strings, to SnailPush on the main looper. Failures
	 * are logged under "TAG" with the message only.
	 */
	public static void StartPushService(final String ApiKey, final String Host, final String Port)
	{
		Log.d(TAG, "======================================   before StartPushService  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailPush.startPushService(ApiKey, Host, Port);
				}
				catch(Exception e)
				{
					Log.e("TAG", "StartPushService Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after StartPushService  =========================================");
	}
	
	/**
	 * Stops the push service through SnailPush on the main looper; the log lines around it reuse
	 * the StartPushService text.
	 */
	public static void StopPushService()
	{
		Log.d(TAG, "======================================   before StartPushService  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailPush.stopPushService();
				}
				catch(Exception e)
				{
					Log.e("TAG", "stopPushService Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after StartPushService  =========================================");
	}
	
	/**
	 * The arguments reach HttpUtil in a different order from this signature: activity, url,
	 * gameId, channel, version, type, then parmess, followed by the listener tagged
	 * "upNetWorkState".
	 */
	public static void upNetWorkState(final String url, final String parmess, final String channel, final String version, final String type, final String gameId)
	{
		Log.d(TAG, "======================================   before upNetWorkState  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					HttpUtil.upUpdateNetWorkState(mCurrentActivity, url, gameId, channel, version, type, parmess, HttpListener.getInstance("upNetWorkState"));
				}
				catch(Exception e)
				{
					Log.e("TAG", "upNetWorkState Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after upNetWorkState  =========================================");
	}
	
	/**
	 * Unlike most entry points, this starts its own thread, so the upload does not run on the main
	 * looper.
	 */
	public static void sendFileToServer(final String fileName, final String id, final String zipSize, final String serverAddress)
	{
		Log.d(TAG, "======================================   before sendFileToServer  =========================================");
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							// zipSize must parse as a decimal int: "2048" passes 2048, while "2
							// KB" or a value above Integer.MAX_VALUE throws NumberFormatException,
							// which is only logged.
							HttpUtil.sendFileToServer(fileName, id, Integer.parseInt(zipSize), serverAddress, HttpListener.getInstance("sendFileToServer"));
						}
						catch(Exception e)
						{
							Log.e("TAG", "sendFileToServer Exception " + e.getMessage());
						}
					}
				}).start();
		Log.d(TAG, "======================================   after sendFileToServer  =========================================");
	}
	
	/**
	 * Hands the game, server, account, role, channel, URL and resolution values to
	 * SnailLog.dataCollectionInit on the main looper; nothing is reported back to Unity.
	 */
	public static void dataCollectionInit(final int gameId, final int serverId, final String serverIp, final String account,
			final String roleName, final String channelId, final String url, final String resolution)
	{
		Log.d(TAG, "======================================   before dstaCollectionInit  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.dataCollectionInit(gameId, serverId, serverIp, account, roleName, channelId, url, resolution);
				}
				catch(Exception e)
				{
					Log.e("TAG", "dataCollectionInit Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after dstaCollectionInit  =========================================");
	}

	/**
	 * collectLogin and the collect* methods from collectCreateRole to collectCustomEvent share one
	 * pattern. Each posts to handler, calls the SnailLog method of the same name with
	 * mCurrentActivity and its arguments, and on failure logs only the exception message, so Unity
	 * never gets a reply.
	 */
	public static void collectLogin(final boolean isSuccess, final int actTime)
	{
		Log.d(TAG, "======================================   before collectLogin  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectLogin(mCurrentActivity, isSuccess, actTime);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectLogin Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectLogin  =========================================");
	}
	
	/**
	 * The one collect* call that goes to SnailAnySDKUser instead of SnailLog. It passes role
	 * level, names and ids, the account, the floating-window flag and the VIP level.
	 */
	public static void collectSubmitLogin(final int nRoleLevel, final String strRoleName, final String strRoleId, final String strServrID, final String strServrName, final String accountID, final boolean floatWindowState, final int vipLevel) 
	{

		Log.d(TAG, "======================================   before collectSubmitLogin  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					// IS_ANYSDK is read when the runnable runs; without the SDK the posted
					// runnable does nothing.
					if( IS_ANYSDK )
					{
						SnailAnySDKUser.getInstance().callSubmitLoginFunction(nRoleLevel, strRoleName, strRoleId, strServrID, strServrName, accountID, floatWindowState, vipLevel);//提交开启悬浮窗参数以及vip编码
					}
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectSubmitLogin Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectSubmitLogin  =========================================");
	}

	/**
	 * Reports role creation with actTime only; the role details go through callCreateRoleFunction
	 * instead.
	 */
	public static void collectCreateRole(final int actTime)
	{
		Log.d(TAG, "======================================   before collectCreateRole  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectCreateRole(mCurrentActivity, actTime);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectCreateRole Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectCreateRole  =========================================");
	}

	/**
	 * Takes no arguments beyond the activity, which SnailLog receives from the snapshot taken in
	 * onCreate.
	 */
	public static void collectActivation()
	{
		Log.d(TAG, "======================================   before collectActivation  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectActivation(mCurrentActivity);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectActivation Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectActivation  =========================================");
	}

	/**
	 * Passes the load outcome as a boolean to SnailLog.collectLoadResource.
	 */
	public static void collectLoadResource(final boolean isSuccess)
	{
		Log.d(TAG, "======================================   before collectLoadResource  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectLoadResource(mCurrentActivity, isSuccess);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectLoadResource Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectLoadResource  =========================================");
	}

	/**
	 * Passes the re-login outcome as a boolean to SnailLog.collectLoginAgain.
	 */
	public static void collectLoginAgain(final boolean isSuccess)
	{
		Log.d(TAG, "======================================   before collectLoginAgain  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectLoginAgain(mCurrentActivity, isSuccess);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectLoginAgain Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectLoginAgain  =========================================");
	}
	
	/**
	 * Passes only mCurrentActivity to SnailLog.collectStart.
	 */
	public static void collectStart()
	{
		Log.d(TAG, "======================================   before collectStart  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectStart(mCurrentActivity);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectStart Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectStart  =========================================");
	}

	/**
	 * collectOffLine and collectLogout both pass two ints, actTime and then putTime, in that
	 * order.
	 */
	public static void collectOffLine(final int actTime, final int putTime)
	{
		Log.d(TAG, "======================================   before collectOffLine  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectOffLine(mCurrentActivity, actTime, putTime);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectOffLine Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectOffLine  =========================================");
	}

	public static void collectLogout(final int actTime, final int putTime)
	{
		Log.d(TAG, "======================================   before collectLogout  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectLogout(mCurrentActivity, actTime, putTime);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectLogout Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectLogout  =========================================");
	}

	/**
	 * Passes an event id, a time and free-form content to SnailLog.collectCustomEvent.
	 */
	public static void collectCustomEvent(final int eventID, final int actTime, final String content)
	{
		Log.d(TAG, "======================================   before collectCustomEvent  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					SnailLog.collectCustomEvent(mCurrentActivity, eventID, actTime, content);
				}
				catch(Exception e)
				{
					Log.e("TAG", "collectCustomEvent Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after collectCustomEvent  =========================================");
	}
	
	/**
	 * resume, pause and event send session data through UserDefHttpUtil on the main looper, with
	 * the activity and then the channel, account, game id and resolution.
	 */
	public static void resume(final String channelID, final String account, final String gameID, final String resolution)
	{
		Log.d(TAG, "======================================   before resume  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					UserDefHttpUtil.resume(mCurrentActivity, channelID, account, gameID, resolution);
				}
				catch(Exception e)
				{
					Log.e("TAG", "resume Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after resume  =========================================");
	}
	
	public static void pause(final String channelID, final String account, final String gameID, final String resolution) 
	{
		Log.d(TAG, "======================================   before pause  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					UserDefHttpUtil.pause(mCurrentActivity, channelID, account, gameID, resolution);
				}
				catch(Exception e)
				{
					Log.e("TAG", "pause Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after pause  =========================================");
	}

	/**
	 * Adds an event id in front and an isJailBreak string at the end, both passed through as
	 * given.
	 */
	public static void event(final String eventID, final String channelID, final String account, final String gameID, final String resolution, final String isJailBreak) 
	{
		Log.d(TAG, "======================================   before event  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					UserDefHttpUtil.event(mCurrentActivity, eventID, channelID, account, gameID, resolution, isJailBreak);
				}
				catch(Exception e)
				{
					Log.e("TAG", "event Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after event  =========================================");
	}
	
	/**
	 * Passes tel to SnailUtil.ActionCall with the activity; no result goes back to Unity.
	 */
	public static void callTheCustomService(final String tel)
	{
		Log.d(TAG, "======================================   before callTheCustomService  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
				    SnailUtil.ActionCall(mCurrentActivity, tel);
				}
				catch(Exception e)
				{
					Log.e("TAG", "ActionCall Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after callTheCustomService  =========================================");
	}
	
	/**
	 * Sends the boolean result on OncallIsNetworkAvailableCallback as the text "true" or "false".
	 */
	public static void callIsNetworkAvailable()
	{
		Log.d(TAG, "======================================   before callIsNetworkAvailable  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
				    boolean result = SnailUtil.isNetworkAvailable();
				    UnityPlayer.UnitySendMessage(GAME_OBJECT, "OncallIsNetworkAvailableCallback", result+"");
				}
				catch(Exception e)
				{
					Log.e(TAG, "ActionCall Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after callIsNetworkAvailable  =========================================");
	}
	
	/**
	 * Sets the register server address on regwebservice through the main looper. Because posts run
	 * in order, a call made before commonRegister and the other register calls takes effect before
	 * them.
	 */
	public static void initRegisterServerAddress(final String address)
	{
		Log.d(TAG, "======================================   before initRegisterServerAddress  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.initRegisterServerAddress(address);
				}
				catch(Exception e)
				{
					Log.e(TAG, "initRegisterServerAddress Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after initRegisterServerAddress  =========================================");
	}
	
	/**
	 * regwebservice gets the flag for every SDK_TYPE, and only type 1 also receives a SECOND_INIT
	 * message carrying debugMode.
	 */
	public static void setDebugModel(final boolean isDebug)
	{
		Log.d(TAG, "======================================   before setDebugModel  ========================================="+isDebug);
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.setDebugModel(isDebug);
					// SDK_TYPE is read when the runnable runs, not when setDebugModel is called,
					// so the value init stored last by then decides the branch.
					if( SDK_TYPE == 1 )
					{
						Message msg = Message.obtain();
						msg.what = PlatformHandler.SECOND_INIT;
						
						Bundle bundle = new Bundle();
						bundle.putBoolean("debugMode", isDebug);
						
						msg.setData(bundle);
						handler.handleMessage(msg);
					}
				}
				catch(Exception e)
				{
					Log.e(TAG, "init error ", e);
				}
			}
		});
		Log.d(TAG, "======================================   after setDebugModel  =========================================");
	}
	
	/**
	 * Forwards the registration fields to regwebservice together with the activity and a listener
	 * fetched under the tag "commonRegister"; any reply to Unity comes through that listener.
	 */
	public static void commonRegister(final String mobile,
			final String password, 
			final String accessID,
			final String accessPassword,
			final String accessType, 
			final String accessSeed,
			final String gameId,
			final String channelId,
			final String mobileNo)
	{
		Log.d(TAG, "======================================   before commonRegister  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.commonRegister
					(
						mCurrentActivity,
						mobile, 
						password, 
						accessID,
						accessPassword, 
						accessType, 
						accessSeed, 
						gameId, 
						channelId,
						mobileNo,
						HttpListener.getInstance("commonRegister")
					);
				}
				catch(Exception e)
				{
					Log.e(TAG, "commonRegister Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after commonRegister  =========================================");
	}

	/**
	 * Same as commonRegister with pid inserted between channelId and mobileNo, and a listener
	 * tagged "commonRegisterNew".
	 */
	public static void commonRegisterNew(final String mobile,
										 final String password,
										 final String accessID,
										 final String accessPassword,
										 final String accessType,
										 final String accessSeed,
										 final String gameId,
										 final String channelId,
										 final String pid,
										 final String mobileNo)
	{
		Log.d(TAG, "======================================   before commonRegisterNew  =========================================");
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					regwebservice.commonRegisterNew
							(
									mCurrentActivity,
									mobile,
									password,
									accessID,
									accessPassword,
									accessType,
									accessSeed,
									gameId,
									channelId,
									pid,
									mobileNo,
									HttpListener.getInstance("commonRegisterNew")
							);
				}
				catch(Exception e)
				{
					Log.e(TAG, "commonRegisterNew Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after commonRegisterNew  =========================================");
	}

	/**
	 * Mobile registration puts smsCode right after password and takes no mobileNo; its listener is
	 * tagged "mobileRegister".
	 */
	public static void mobileRegister(final String mobile, 
			final String password, 
			final String smsCode, 
			final String accessID,
			final String accessPassword,
			final String accessType, 
			final String accessSeed,
			final String gameId,
			final String channelId)
	{
		Log.d(TAG, "======================================   before mobileRegister  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.mobileRegister
					(
						mCurrentActivity,
						mobile, 
						password, 
						smsCode,
						accessID,
						accessPassword, 
						accessType, 
						accessSeed, 
						gameId, 
						channelId,
						HttpListener.getInstance("mobileRegister")
					);
				}
				catch(Exception e)
				{
					Log.e(TAG, "mobileRegister Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after mobileRegister  =========================================");
	}
	
	/**
	 * The only register-family call that passes no activity to regwebservice: just account, key,
	 * game and server ids, and the "accountActive" listener.
	 */
	public static void accountActive(final String accout, final String actKey, final String gameId, final String serverId)
	{
		Log.d(TAG, "======================================   before accountActive  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.accountActive
					(
						accout, 
						actKey, 
						gameId, 
						serverId,
						HttpListener.getInstance("accountActive")
					);
				}
				catch(Exception e)
				{
					Log.e(TAG, "accountActive Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after accountActive  =========================================");
	}
	
	/**
	 * Requests an SMS for mobile through regwebservice with a listener tagged "sendSMS".
	 */
	public static void sendSMS(final String mobile)
	{
		Log.d(TAG, "======================================   before sendSMS  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.sendSMS(mobile, HttpListener.getInstance("sendSMS"));
				}
				catch(Exception e)
				{
					Log.e(TAG, "sendSMS Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after sendSMS  =========================================");
	}
	
	/**
	 * Forwards channel, access credentials, access type and key, and game id with the activity and
	 * a listener tagged "OneKeyRegisterServlet".
	 */
	public static void OneKeyRegisterServlet(final String channelid, 
			final String accessId, final String accessPasswd,
			final String accessType, final String accessKey, final String gameId)
	{
		Log.d(TAG, "======================================   before OneKeyRegisterServlet  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					regwebservice.OneKeyRegisterServlet
					(
						mCurrentActivity,
						channelid, 
						accessId, 
						accessPasswd, 
						accessType, 
						accessKey, 
						gameId, 
						HttpListener.getInstance("OneKeyRegisterServlet")
					);
				}
				catch(Exception e)
				{
					Log.e(TAG, "OneKeyRegisterServlet Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after OneKeyRegisterServlet  =========================================");
	}

	/**
	 * Same as OneKeyRegisterServlet with pid added after gameId and a listener tagged
	 * "OneKeyRegisterServletNew".
	 */
	public static void OneKeyRegisterServletNew(final String channelid,
												final String accessId, final String accessPasswd,
												final String accessType, final String accessKey, final String gameId, final String pid)
	{
		Log.d(TAG, "======================================   before OneKeyRegisterServletNew  =========================================");
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					regwebservice.OneKeyRegisterServletNew
									(
											mCurrentActivity,
											channelid,
											accessId,
											accessPasswd,
											accessType,
											accessKey,
											gameId,
											pid,
											HttpListener.getInstance("OneKeyRegisterServletNew")
									);
				}
				catch(Exception e)
				{
					Log.e(TAG, "OneKeyRegisterServletNew Exception " + e.getMessage());
				}

			}
		});
		Log.d(TAG, "======================================   after OneKeyRegisterServletNew  =========================================");
	}


	/**
	 * Looks up this build's channel by package name and replies on OngetChannelNameCallback,
	 * either with the match plus ConfigResServerAddress or with a code "0" object. If opening the
	 * asset throws, the exception is only logged and Unity gets no reply.
	 */
	public static void getPackageAndChannleName()
	{
	    Log.d(TAG, "======================================   before getPackageAndChannleName  =========================================");
	    handler.post(new Runnable() 
	    {
	        @Override
	        public void run() 
	        {
	            try
	            {
                    String packageName = SnailUtil.getAppPackage();
                    // ChannelInfo.xml is read from the APK's assets. The stream is closed after
                    // parsing, which does not throw because parseJSONWithXML catches its own
                    // exceptions.
                    InputStream inStream = mCurrentActivity.getAssets().open("ChannelInfo.xml");
					JSONObject jsonObject = parseJSONWithXML(inStream, mCurrentActivity, packageName);
					inStream.close();

                    if( jsonObject != null )
                    {
						Log.d(TAG, "AnySDK ===channelname jsonObject" + jsonObject.toString());

                        // The resource server address is added only to a successful match; the
                        // fallback object below does not carry it.
                        jsonObject = MainActivity.parseGameConfigToJSON(mCurrentActivity, jsonObject);
                        Log.d(TAG, "AnySDK ===channelname and gameconfig jsonObject" + jsonObject.toString());
					}
                    else
                    {
                        Log.w(TAG, "channel name object gets null");
                    }

                    if( jsonObject != null )
                    {
                        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetChannelNameCallback", jsonObject.toString());
                    }
                    else
                    {
                        Log.e(TAG, "get package Name is null or does not get the gameconfig ");

                        // Fallback reply when no AndroidProperty entry matched: code "0", this
                        // package's name, and an empty gameConfigValue.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("code", "0");
                        hashMap.put("packageName", packageName);
                        hashMap.put("gameConfigValue", "");
                        JSONObject error = new JSONObject(hashMap);
                        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetChannelNameCallback", error.toString());
                    }
	            }
	            catch(Exception e)
	            {
					Log.e(TAG, "Exception "+e);
	            }
	        }
	    });
	    Log.d(TAG, "======================================   after getPackageAndChannleName  =========================================");
	}

	/**
	 * Streams the XML with a pull parser and returns on the first AndroidProperty element whose
	 * first attribute equals applicationPackageName. The result has packageName, channelName and
	 * code "1"; it is null when the document ends without a match or parsing throws.
	 */
	public static JSONObject parseJSONWithXML(InputStream inStream, Context context, String applicationPackageName){
		XmlPullParserFactory factory;
		JSONObject jsonObject = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(inStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			String packageName= "";
			String channelName = "";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Reading stops at END_DOCUMENT or at the first match, whichever comes first.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
					// 开始节点
					case XmlPullParser.START_TAG: {
						if ("AndroidProperty".equals(nodeName)) {
							// Attributes are read by position, not by name: attribute 0 is taken
							// as the package and attribute 1 as the channel. For an element whose
							// attributes are "com.x" then "gp", running as package com.x, the
							// result is packageName com.x, channelName gp, code 1.
							packageName = xmlPullParser.getAttributeValue(0);
							channelName = xmlPullParser.getAttributeValue(1);
						}
						// The two values persist from the last AndroidProperty seen, but a match
						// returns at once, so a non-matching entry just waits for the next one.
						if( !packageName.equals("")&&!channelName.equals("")){
							if( packageName.equals(applicationPackageName) ){
								hashMap.put("packageName", packageName);
								hashMap.put("channelName", channelName);
								hashMap.put("code", "1");
								jsonObject = new JSONObject(hashMap);
								return jsonObject;
							}
						}
						break;
					}
					// 结束节点
					case XmlPullParser.END_TAG: {

						break;
					}
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			Log.e("appstore", "Exception"+ e);
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Adds ConfigResServerAddress to the given object in place and returns that same object;
	 * context is not needed for the result.
	 */
	public static JSONObject parseGameConfigToJSON(Context context, JSONObject jsonObject) {
		try {
			// org.json removes the key instead of storing it when resourceServerIP is null, as it
			// is when the meta-data key is absent.
			jsonObject.put("ConfigResServerAddress",resourceServerIP);
		} catch (Exception e) {
			Log.e("appstore", "Exception"+ e);
			e.printStackTrace();
		}
		return jsonObject;
	}

	 /**
	  * Sends the device type on OngetDeviceTypeCallback. A null value is only logged, so Unity
	  * gets no callback in that case.
	  */
	 public static void getDeviceType()
	    {
	        Log.d(TAG, "======================================   before getDeviceType  =========================================");
	        handler.post(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	                try
	                {
	                    String deviceType = PhoneUtil.getDeviceType();
	                    if( deviceType != null )
	                    {
	                        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDeviceTypeCallback", deviceType);
	                    }
	                    else
	                    {
	                        Log.e(TAG, "get deviceType is null");
	                    }
	                }
	                catch(Exception e)
	                {
	                    Log.e(TAG, "deviceType Exception " + e.getMessage());
	                }
	            }
	        });
	        Log.d(TAG, "======================================   after getDeviceType  =========================================");
	    }
	 
	 /**
	  * Sends SnailUtil's free-memory figure as its decimal string; the unit is whatever SnailUtil
	  * returns.
	  */
	 public static void getFreeMemorySize()
	 {
		 Log.d(TAG, "======================================   before getFreeMemorySize  =========================================");
		 handler.post(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
				 try
				 {
				     long freeMemorySize = SnailUtil.getFreeMemorySize();
				     UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetFreeMemorySizeCallback", freeMemorySize+"");
				 }
				 catch(Exception e)
				 {
					 Log.e(TAG, "getFreeMemorySize Exception " + e.getMessage());
				 }
			 }
		 });
		 Log.d(TAG, "======================================   after getFreeMemorySize  =========================================");
	 }
	 
	 /**
	  * Sends SnailUtil.getTotalMemory() as a decimal string on OngetAllMemorySizeCallback.
	  */
	 public static void getAllMemorySize()
	 {
		 Log.d(TAG, "======================================   before getAllMemorySize  =========================================");
		 handler.post(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
				 try
				 {
				     long allMemorySize = SnailUtil.getTotalMemory();
				     UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetAllMemorySizeCallback", allMemorySize+"");
				 }
				 catch(Exception e)
				 {
					 Log.e(TAG, "getAllMemorySize Exception " + e.getMessage());
				 }
			 }
		 });
		 Log.d(TAG, "======================================   after getAllMemorySize  =========================================");
	 }
	 
	 /**
	  * Builds one comma-separated line of CPU facts and sends it on OngetCpuInfoCallback.
	  */
	 public static void getCpuInfo()
	 {
		 Log.d(TAG, "======================================   before getCpuInfo  =========================================");
		 handler.post(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
				 try
				 {
		             String curCpuFreq = SnailUtil.getCurCpuFreq();
		             String maxCpuFreq = SnailUtil.getMaxCpuFreq();
		             String minCpuFreq = SnailUtil.getMinCpuFreq();
		             String cpuName = SnailUtil.getCpuName();
		             // A null value is written as an empty field, so with 4 cores and no readable
		             // current frequency the text starts "NumCores:4,CurCpuFreq:,MaxCpuFreq:".
		             StringBuffer buffer = new StringBuffer();
		             buffer.append("NumCores:").append(SnailUtil.getNumCores()).append(",");
		             buffer.append("CurCpuFreq:").append(curCpuFreq==null?"":curCpuFreq).append(",");
		             buffer.append("MaxCpuFreq:").append(maxCpuFreq==null?"":maxCpuFreq).append(",");
		             buffer.append("MinCpuFreq:").append(minCpuFreq==null?"":minCpuFreq).append(",");
		             buffer.append("CpuName:").append(cpuName==null?"":cpuName);
		             UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetCpuInfoCallback", buffer.toString());
		             Log.d(TAG, "CPU info = " + buffer.toString());
				 }
				 catch(Exception e)
				 {
					 Log.e(TAG, "getCpuInfo Exception " + e.getMessage());
				 }
			 }
		 });
		 Log.d(TAG, "======================================   after getCpuInfo  =========================================");
	 }
	 
	 /**
	     * 获取版本号，并通过回调发送给 Unity
	     */
	 public static void getAppVersion()
	 {
		 Log.d(TAG, "======================================   before getAppVersion  =========================================");
        handler.post(new Runnable() 
	       {
	           @Override
	           public void run() 
	           {
	               try
	               {
	                   // The version text is sent to OngetAppVersionCallback exactly as SnailUtil
	                   // returns it.
	                   String appVersion = SnailUtil.getAppVersion();
	                   UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetAppVersionCallback", appVersion);
	               }
	               catch(Exception e)
	               {
	                   Log.e(TAG, "getAppVersion Exception " + e.getMessage());
	               }
	           }
	       });
	       Log.d(TAG, "======================================   after getAppVersion  =========================================");
	 }
	 
	 /**
	  * Prepares crash reporting on the main looper: reporting URLs, game, channel, role and
	  * account go into the CatcherInfo singleton before it is passed to SnailUtil.
	  */
	 public static void initExceptionCatcher(final String errorUrl, 
             final String upLoadFileUrl,
             final String nativeErrorUrl,
             final String gameId,
             final String gameName,
             final String channelName,
             final String roleName,
             final String account,
             final boolean openSubmitPhoneNumber,
             final String channelID)
	 {
		 Log.d(TAG, "======================================   before initExceptionCatcher  =========================================");
		 handler.post(new Runnable() 
		 {
			 @Override
			 public void run() 
			 {
				 try
				 {
	                 // GoogleBreadpad's enable flag is cleared before the catcher is set up.
	                 GoogleBreadpad.enable = false;
					 CatcherInfo catcherInfo =  CatcherInfo.getInstance();
					 catcherInfo.setErrorUrl(errorUrl);
					 catcherInfo.setUploadFileUrl(upLoadFileUrl);
					 catcherInfo.setNativeErrorUrl(nativeErrorUrl);
					 catcherInfo.setGameId(gameId);
					 catcherInfo.setGameName(gameName);
					 catcherInfo.setChannelName(channelName);
					 catcherInfo.setChannelID(channelID);
					 catcherInfo.setRoleName(roleName);
					 catcherInfo.setAccount(account);
					 // Receives the same CatcherInfo instance filled above, so every setter must
					 // run before this call.
					 SnailUtil.initExceptionCatcher(mCurrentActivity, catcherInfo, openSubmitPhoneNumber);
				 }
				 catch(Exception e)
				 {
					 Log.e(TAG, "initExceptionCatcher Exception " + e.getMessage());
				 }
			 }
		 });
		 Log.d(TAG, "======================================   after initExceptionCatcher  =========================================");
	 }
	
	/**
	 * Sends the MAC address on OngetMacAddressCallback only when SnailUtil returns a non-null
	 * value; otherwise Unity gets nothing.
	 */
	public static void getMacAddress()
	{
	    Log.d(TAG, "======================================   before getMacAddress  =========================================");
        handler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
                try
                {
                    String macAddress = SnailUtil.getMacAddress();
                    if( macAddress != null )
                    	UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetMacAddressCallback", macAddress);
                }
                catch(Exception e)
                {
                    Log.e(TAG, "getMacAddress Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after getMacAddress  =========================================");
	}
	
	/**
	 * Like getMacAddress: a null device id produces no callback at all, rather than an empty one.
	 */
	public static void getDeviceID()
	{
		Log.d(TAG, "======================================   before getDeviceID  =========================================");
        handler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
                try
                {
                    String deviceId = SnailUtil.getDeviceID();
                    if( deviceId != null )
                    {
                        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDeviceIDCallback", deviceId);
                    }
                }
                catch(Exception e)
                {
                    Log.e(TAG, "getDeviceID Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after getDeviceID  =========================================");
	}
	 
	 /**
	  * The try covers only posting; whatever installFreeStoreRunnable does with apkName later on
	  * the looper is outside it.
	  */
	 public static void installFreeStore(String apkName)
	 {
		 Log.d("TAG", "====================================== installFreeStore called");
		 try {
		  handler.post(new installFreeStoreRunnable(apkName));
		 } catch (Exception e) {
		  Log.e("MainTAG", e.getMessage());
		 }
	 }
	 
	 /**
	  * Test hook: the exception is thrown on the main looper with no catch around it in this
	  * class.
	  */
	 public static void crash()
	 {
	     Log.d(TAG, "======================================   before crash  =========================================");
         handler.post(new Runnable() 
         {
             @Override
             public void run() 
             {
                throw new RuntimeException("crash test");
             }
         });
	     Log.d(TAG, "======================================   after crash  =========================================");
	 }
	 
     /**
      * Native-crash test hook that calls GoogleBreadpad.nativeTestCrash on the main looper.
      */
     public static void crashForNative()
     {
         Log.d(TAG, "======================================   before crashForNative  =========================================");
         handler.post(new Runnable() 
         {
             @Override
             public void run() 
             {
                GoogleBreadpad.nativeTestCrash();
             }
         });
         Log.d(TAG, "======================================   after crashForNative  =========================================");
     }

     /**
      * Sets the title and message with the small icon taken from the drawable named "notification"
      * in this package, then schedules by type. getIdentifier returns 0 when no such drawable
      * exists.
      */
     public static void localNotification(final String title, final String message, final int type, final int week, final int hour, final int minute)
	{
        Log.d(TAG, "======================================   before localNotification  =========================================");
        handler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
               try
               {
                    TimerNotification t = TimerNotification.getInstance(mCurrentActivity);
                    // getIdentifier looks the icon up by name at run time, so renaming the
                    // drawable breaks this without a compile error.
                    t.setNotification(mCurrentActivity.getResources().getIdentifier("notification", "drawable", mCurrentActivity.getPackageName()), title, message);
                    sendNotification(t, type, week, hour, minute);
               }
               catch(Exception e)
               {
                   Log.e(TAG, "localNotification Exception " + e.getMessage());
               }
            }
        });
        Log.d(TAG, "======================================   after localNotification  =========================================");
	}

	/**
	 * Same as localNotification, but also passes the drawable named "notification_large" as a
	 * second icon.
	 */
	public static void localLargeNotification(final String title, final String message, final int type, final int week, final int hour, final int minute)
	{
		Log.d(TAG, "======================================   before localLargeNotification  =========================================");
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					TimerNotification t = TimerNotification.getInstance(mCurrentActivity);
					t.setNotification(mCurrentActivity.getResources().getIdentifier("notification", "drawable", mCurrentActivity.getPackageName()), mCurrentActivity.getResources().getIdentifier("notification_large", "drawable", mCurrentActivity.getPackageName()), title, message);
					sendNotification(t, type, week, hour, minute);
				}
				catch(Exception e)
				{
					Log.e(TAG, "localLargeNotification Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after localLargeNotification  =========================================");
	}

    /**
     * type picks the schedule: 1 calls notifyAt(hour, minute), 2 notifyAfterMinutes(minute), 3
     * notifyEverydayAt(hour, minute), 4 notifyWeeklyAt(week, hour, minute). Type 2 with minute 30
     * calls notifyAfterMinutes(30) and ignores hour and week. Any other type, 0 included, leaves
     * the text set but schedules nothing.
     */
    private static void sendNotification(TimerNotification t,final int type, final int week, final int hour, final int minute)
    {
        switch(type)
        {
            case 1:
                t.notifyAt(hour, minute);
                break;
            case 2:
                t.notifyAfterMinutes(minute);
                break;
            case 3:
                t.notifyEverydayAt(hour, minute);
                break;
            case 4:
                t.notifyWeeklyAt(week,hour, minute);
                break;
            default:
                break;
        }
    }
	
	/**
	 * Gets the TimerNotification instance through the same getInstance call as the scheduling
	 * methods and cancels its notification.
	 */
	public static void cancelNotification()
	{
        Log.d(TAG, "======================================   before cancelNotification  =========================================");
        handler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
               try
               {
                    TimerNotification t = TimerNotification.getInstance(mCurrentActivity);
                    t.cancelNotification();
               }
               catch(Exception e)
               {
                   Log.e(TAG, "cancelNotification Exception " + e.getMessage());
               }
            }
        });
        Log.d(TAG, "======================================   after cancelNotification  =========================================");  
	}
    
    /**
     * The local named deviceId holds SnailApp's lifecycle id; it is sent on
     * OngetLifeCycleIDCallback only when non-null.
     */
    public static void getLifeCycleID()
	{
        Log.d(TAG, "======================================   before getLifeCycleID  =========================================");
        handler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
                try
                {
                    String deviceId = SnailApp.getLifeCycleID();
                    
                    if( deviceId != null )
                    {
                        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetLifeCycleIDCallback", deviceId);
                    }
                }
                catch(Exception e)
                {
                    Log.e(TAG, "getLifeCycleID Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after getLifeCycleID  =========================================");
	}
    
    /**
     * Runs synchronously on the caller's thread, unlike the posted entry points, so the scene id
     * is set before this method returns.
     */
    public static void changeScene(final String sceneId)
	{
        Log.d(TAG, "======================================   before changeScene  =========================================");
        try
        {
            SnailUtil.setSceneID(sceneId);
        }
        catch(Exception e)
        {
            Log.e(TAG, "changeScene Exception " + e.getMessage());
        }
        Log.d(TAG, "======================================   after changeScene  =========================================");
	}
    
    /**
     * Sends the int from SnailUtil.getBatteryLevel as a decimal string on
     * OngetBatteryLevelCallback.
     */
    public static void getBatteryLevel()
	{
        Log.d(TAG, "======================================   before getBatteryLevel  =========================================");
        handler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
                try
                {
                    int batteryLevel = SnailUtil.getBatteryLevel();
                    UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetBatteryLevelCallback", batteryLevel+"");
                }
                catch(Exception e)
                {
                    Log.e(TAG, "getLifeCycleID Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after getBatteryLevel  =========================================");
	}
    
	/**
	 * Puts text on the clipboard through FileUtil on the main looper; U3DPasteboard does the same
	 * job directly on the caller's thread.
	 */
	public static void setCopy(final String text)
	{
		Log.d(TAG, "======================================   before setCopy  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					FileUtil.setCopy(mCurrentActivity, text);
				}
				catch(Exception e)
				{
					Log.e(TAG, "setCopy Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after setCopy  =========================================");
	}
	
	/**
	 * Reads the clipboard through FileUtil and sends it on OngetPasteCallback only when it is not
	 * null.
	 */
	public static void getPaste()
	{
		Log.d(TAG, "======================================   before getPaste  =========================================");
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String text = FileUtil.getPaste(mCurrentActivity);
					if(text != null)
					{
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetPasteCallback", text);
					}
				}
				catch(Exception e)
				{
					Log.e(TAG, "getPaste Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after getPaste  =========================================");
	}
	
	/**
	 * Calls SnailUtil.hideKeyBoard on the main looper, with no reply to Unity.
	 */
	public static void hideKeyBoard()
	{
		Log.d(TAG, "======================================   before hideKeyBoard  =========================================");
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					SnailUtil.hideKeyBoard();
				}
				catch(Exception e)
				{
					Log.e(TAG, "hideKeyBoard Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after hideKeyBoard  =========================================");
	}
	
	/**
	 * Returns on the caller's thread without posting.
	 */
	public static boolean isObox()
	{
		String model = Build.MODEL;
		// The model is lower-cased with Locale.ENGLISH so the result does not depend on the device
		// language: "OBOX-3" gives true, and an empty or null model gives false.
		return TextUtils.isEmpty(model) ? false : model.toLowerCase(Locale.ENGLISH).contains("obox");
	}
	
	/**
	 * Answers on the caller's thread from Build.MODEL alone.
	 */
	public static boolean isMuchPhone()
	{
		boolean result = false;
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model)) {
			model = model.toLowerCase(Locale.ENGLISH);
			// Any of three substrings matches: a model "W3D Pro" lower-cases to "w3d pro", which
			// contains "w3d", so the result is true.
			if (model.contains("much") || model.contains("w3d")
					|| model.contains("w2m")) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Forwards role creation to SnailAnySDKUser with the activity. Unlike collectSubmitLogin, it
	 * is not gated by IS_ANYSDK.
	 */
	public static void callCreateRoleFunction(final String strRoleName, final String strRoleId, final String strServrName, final String strServrID) 
	{
	    Log.d(TAG, "======================================   before callCreateRoleFunction  =========================================");
	    handler.post(new Runnable() 
	    {
            @Override
            public void run() 
            {
                try
                {
                    SnailAnySDKUser.getInstance().callCreateRoleFunction(mCurrentActivity, strRoleName, strRoleId, strServrName, strServrID);
                }
                catch(Exception e)
                {
                    Log.e(TAG, "callCreateRoleFunction Exception " + e.getMessage());
                }
            }
        });
	    Log.d(TAG, "======================================   after callCreateRoleFunction  =========================================");
	}
	
	/**
	 * Forwards a level-up with the level and server name and id to SnailAnySDKUser; this is not
	 * gated by IS_ANYSDK either.
	 */
	public static void callRoleLevelUpFunction(final int nRoleLevel, final String strServrName, final String strServrID) 
	{
		Log.d(TAG, "======================================   before callRoleLevelUpFunction  =========================================");
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					Log.w(TAG,"callRoleLevelUpFunction==getScoreBoard");

					SnailAnySDKUser.getInstance().callRoleLevelUpFunction(mCurrentActivity, nRoleLevel, strServrName, strServrID);
				}
				catch(Exception e)
				{
					Log.e(TAG, "callRoleLevelUpFunction Exception " + e);
				}
			}
		});
		Log.d(TAG, "======================================   after callRoleLevelUpFunction  =========================================");
	}
	
	/**
	 * The forwards from onStart to onStop call super first and then, only when IS_ANYSDK is true,
	 * the matching SnailAnySDKUser method.
	 */
	protected void onStart()
	{
		super.onStart();
		Log.d(TAG, "======================================   onStart  =========================================");
		if( IS_ANYSDK )
		{
			SnailAnySDKUser.getInstance().callOnStartFunction();
		}
	}
	/**
	 * onRestart forwards without logging, unlike the other lifecycle forwards.
	 */
	protected void onRestart() 
	{
		super.onRestart();
		if( IS_ANYSDK )
		{
			SnailAnySDKUser.getInstance().callOnRestartFunction();
		}
	}
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "======================================   onResume  =========================================");
		if( IS_ANYSDK )
		{
			Log.d(TAG, "======================================   onResume in =========================================");
			SnailAnySDKUser.getInstance().callOnResumeFunction();
		}
	}
	/**
	 * super.onPause runs before the SDK is told, the same order as in the other forwards.
	 */
	protected void onPause() 
	{
		super.onPause();
		Log.d(TAG, "======================================   onPause  =========================================");
		if( IS_ANYSDK )
		{
			Log.d(TAG, "======================================   onPause in =========================================");
			SnailAnySDKUser.getInstance().callOnPauseFunction();
		}
	}
	/**
	 * Forwards to the method spelled callOnDestoryFunction after super.onDestroy.
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.d(TAG, "======================================   onDestroy  =========================================");
		if( IS_ANYSDK )
		{
			SnailAnySDKUser.getInstance().callOnDestoryFunction();
		}
	}
	/**
	 * Default back handling first, then a log line; the SDK is not told.
	 */
	public void onBackPressed() 
	{
		super.onBackPressed();
		Log.d(TAG, "======================================   onBackPressed  =========================================");
	}

	/**
	 * IS_ANYSDK is checked at call time, before posting, so without the SDK nothing is queued.
	 */
	public static void callUnlockAchievementsFunction(final String achivementId)
	{
		if( IS_ANYSDK )
		{
			handler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					try
					{
						SnailAnySDKUser.getInstance().callUnlockAchievementsFunction(achivementId);
					}
					catch(Exception e)
					{
						Log.e(TAG, "callUnlockAchievementsFunction Exception " + e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Shows achievements through SnailAnySDKUser with the activity; it is gated at call time like
	 * callUnlockAchievementsFunction.
	 */
	public static void callShowAchievementsFunction()
	{
		if( IS_ANYSDK)
		{
			handler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					try
					{
						SnailAnySDKUser.getInstance().callShowAchievementsFunction(mCurrentActivity);
					}
					catch(Exception e)
					{
						Log.e(TAG, "callShowAchievementsFunction Exception " + e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Calls super first and then, only with the SDK, in this order: the Facebook callback manager,
	 * the optional profile fetch, and SnailAnySDKUser.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
		Log.d(TAG, "onActivityResult call requestCode:" + requestCode + "  resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if ( IS_ANYSDK )
		{
			// callManager is non-null here because it is created under the same IS_ANYSDK
			// condition in onCreate.
			callManager.onActivityResult(requestCode, resultCode, data);
			// Request code 64206 together with isFBRankLogined posts one getFBAllUserInfo. The
			// flag is cleared right after, so a later result with the same code does not repeat
			// the fetch.
			if ( requestCode == 64206  ) 
			{
				if ( isFBRankLogined ) 
				{
					getFBAllUserInfo();
					isFBRankLogined = false;
				}
			}
			// SnailAnySDKUser sees every result code, including those the Facebook manager has
			// already handled.
			SnailAnySDKUser.getInstance().callOnActivityResultFunction(requestCode, resultCode, data);
		}
	}
	
	protected void onStop() 
	{
		super.onStop();
		Log.d(TAG, "======================================   onStop  =========================================");
		if( IS_ANYSDK )
		{
			Log.d(TAG, "======================================   onStop in  =========================================");
			SnailAnySDKUser.getInstance().callOnStopFunction();
		}
	}
	
	/**
	 * The new intent goes to SnailAnySDKUser whether or not IS_ANYSDK is true.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.d(TAG, "onNewIntent call");
		super.onNewIntent(intent);
		SnailAnySDKUser.getInstance().callonNewIntentFunction(intent);
	}

	/**
	 * Uses a fresh main-looper Handler instead of handler. api stays null until this has run, and
	 * CheckWechat and ShareWechatTimeline both read it. Called before registration, they end in
	 * their catch blocks: CheckWechat replies "0", ShareWechatTimeline gives Unity no reply.
	 */
	public static void RegisterWechat(final String appId)
	{
		Log.d(TAG, "======================================   before RegisterWechat  =========================================");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					// api is assigned before registerApp, so it is non-null even if registration
					// itself throws.
					api = WXAPIFactory.createWXAPI(mCurrentActivity, appId);
					api.registerApp(appId);
				}
				catch(Exception e)
				{
					Log.e(TAG, "RegisterWechat", e);
				}
			}
		});
		Log.d(TAG, "======================================   after RegisterWechat  =========================================");
	}

	public static void CheckWechat()
	{
		Log.d(TAG, "======================================   before CheckWechat  =========================================");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					int wxInstalled = 0;
					if (api.isWXAppInstalled()) {
						wxInstalled = 1;
					}
					// The reply is "1" when WeChat is installed and "0" otherwise.
					UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnWechatCheckCallback", wxInstalled + "");
				}
				catch(Exception e)
				{
					// WeChat cannot be used (RegisterWechat not run or failed): the reply is "0".
					Log.e(TAG, "CheckWechat", e);
					UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnWechatCheckCallback", "0");
				}
			}
		});
		Log.d(TAG, "======================================   after CheckWechat  =========================================");
	}

	/**
	 * Builds a transaction id from type and the current time in milliseconds, for example
	 * "webpage" followed by the millisecond count; a null type gives the bare number. Two calls in
	 * the same millisecond get the same id.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Shares url to the WeChat timeline as a web page, titled with title and shown with the app
	 * icon as its thumbnail.
	 */
	public static void ShareWechatTimeline(final String title, final String content, final String image, final String url)
	{
		Log.d(TAG, "======================================   before ShareWechatTimeline  =========================================");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					WXWebpageObject webObj = new WXWebpageObject();
					webObj.webpageUrl = url;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webObj;
					Drawable drawable = mCurrentActivity.getPackageManager().getApplicationIcon(mCurrentActivity.getPackageName());
					// The cast needs the app icon to be a BitmapDrawable. Any other drawable type
					// throws ClassCastException, which is caught below and only logged, so the
					// share is not sent.
					BitmapDrawable bd = (BitmapDrawable) drawable;
					// The icon is scaled to 57 by 57 pixels with filtering before being turned
					// into the thumbnail bytes.
					Bitmap bmp = Bitmap.createScaledBitmap(bd.getBitmap(), 57, 57, true);
					msg.thumbData = Util.bmpToByteArray(bmp,true);
					Log.d(TAG, "msg.thumbData Length = " +msg.thumbData.length);
					msg.title = title;

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Prefixes the id with "webpage" to match the WXWebpageObject being sent.
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}
				catch(Exception e)
				{
					Log.e(TAG, "ShareWechatTimeline Exception " + e.getMessage());
				}
			}
		});

		Log.d(TAG, "======================================   after ShareWechatTimeline  =========================================");
	}

	/**
	 * Passes both arrays straight to SnailUtil.startIllegalAppWatcher on the main looper. There is
	 * no try around the call inside the runnable, so an exception there is not caught in this
	 * class.
	 */
	public static void StartCheckAcc(final String[] cantInstalls,final String[] cantRuns)
	{
		Log.d(TAG, "======================================   after StartCheckAcc  =========================================");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				SnailUtil.startIllegalAppWatcher(mCurrentActivity, cantInstalls, cantRuns);
			}
		});
		Log.d(TAG, "======================================   after StartCheckAcc  =========================================");
	}

	/**
	 * Stops the watcher on the main looper; like StartCheckAcc it has no try inside the runnable.
	 */
	public static void StopCheckAcc()
	{
		Log.d(TAG, "======================================   after StartCheckAcc  =========================================");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				SnailUtil.stopIllegalAppWatcher();
			}
		});
		Log.d(TAG, "======================================   after StartCheckAcc  =========================================");
	}

	/**
	 * Reads UnityPlayer.currentActivity when the runnable runs, not the mCurrentActivity snapshot
	 * from onCreate.
	 */
	public static void openBrowser(final String url)
	{
		Log.d(TAG, "======================================   before openBrowser  =========================================");

		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					SnailUtil.openBrowser(UnityPlayer.currentActivity, url);
				} catch (Exception e) {
					Log.e(TAG, "callRoleLevelUpFunction Exception " + e.getMessage());
				}
			}
		});

		Log.d(TAG, "======================================   after openBrowser  =========================================");
	}

	/**
	 * Also uses UnityPlayer.currentActivity at run time, and sends the int network type as a
	 * decimal string.
	 */
	public static void getNetWorkType()
	{
		Log.d(TAG, "======================================   before getNetWorkType  =========================================");
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					int netWorkType = SnailUtil.getNetWorkType(UnityPlayer.currentActivity);
					UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetNetWorkTypeCallback", netWorkType+"");
				}
				catch(Exception e) {
					Log.e(TAG, "getNetWorkType Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after getNetWorkType  =========================================");
	}

	/**
	 * getOSName, getOSVersion and getDeviceName append "" to the value, so a null from SnailUtil
	 * is sent as the text "null" rather than skipped.
	 */
	public static void getOSName()
	{
		Log.d(TAG, "======================================   before getOSName  =========================================");
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					String os = SnailUtil.getOSName();
					UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetOSNameCallback", os+"");
				}
				catch(Exception e) {
					Log.e(TAG, "getOSName Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after getOSName  =========================================");
	}

	public static void getOSVersion()
	{
		Log.d(TAG, "======================================   before getOSVersion  =========================================");
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					String osVersion = SnailUtil.getOSVersion();
					UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetOSVersionCallback", osVersion+"");
				}
				catch(Exception e) {
					Log.e(TAG, "getOSVersion Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after getOSVersion  =========================================");
	}

	public static void getDeviceName()
	{
		Log.d(TAG, "======================================   before getDeviceName  =========================================");
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					String deviceName = SnailUtil.getDeviceName();
					UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDeviceNameCallback", deviceName+"");
				}
				catch(Exception e) {
					Log.e(TAG, "getDeviceName Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after getDeviceName  =========================================");
	}

	/**
	 * Passes url and a listener tagged "sendkartunToServer" to HttpUtil on the main looper; any
	 * reply comes through that listener.
	 */
	public static void sendkartunToServer(final String url)
	{
		Log.d(TAG, "======================================   before sendkartunToServer  =========================================");
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					Log.d(TAG, "======================================   before run  =========================================");
					HttpUtil.sendkartunToServer(url, HttpListener.getInstance("sendkartunToServer"));
					Log.d(TAG, "======================================   after run  =========================================");
				}
				catch(Exception e) {
					Log.e("TAG", "sendkartunToServer Exception " + e.getMessage());
				}
			}
		});
		Log.d(TAG, "======================================   after sendkartunToServer  =========================================");
	}
	/**
	 * Runs on the caller's thread and passes the callManager created in onCreate, which is null
	 * when IS_ANYSDK was false. Unity hears OnFaceBookShareCallback with "0" for success, "1" for
	 * error and "2" for cancel.
	 */
	public static void facebookInviteFriend(String appLinkUrl,
			String previewImageUrl)
	{
		Log.w(TAG, "appLinkUrl:" + appLinkUrl + "previewImageUrl:"
				+ previewImageUrl);

		SnailFBShare.facebookInvlte(UnityPlayer.currentActivity, appLinkUrl,
								previewImageUrl, callManager,
								new FacebookCallback<AppInviteDialog.Result>() {

									@Override
									public void onSuccess(AppInviteDialog.Result result) {
										Log.w(TAG, "facebookInviteFriend onSuccess:");
										Log.d(TAG,
												GAME_OBJECT
														+ ","
														+ "UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJEC +OnFaceBookShareCallback:0");
										UnityPlayer.UnitySendMessage(GAME_OBJECT,
												"OnFaceBookShareCallback", "0");

									}

									@Override
									public void onError(FacebookException error) {
										Log.w(TAG, "facebookInviteFriend error:"
												+ error);
										Log.d(TAG,
												"UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJEC +OnFaceBookShareCallback:1");
										UnityPlayer.UnitySendMessage(GAME_OBJECT,
												"OnFaceBookShareCallback", "1");

									}

									@Override
									public void onCancel() {
										Log.w(TAG, "facebookInviteFriend onCancel:");
										Log.d(TAG,
												"UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJEC +OnFaceBookShareCallback:2");
										UnityPlayer.UnitySendMessage(GAME_OBJECT,
												"OnFaceBookShareCallback", "2");

									}
								});

	}
	
	/**
	 * Forwards the four values to SnailFBShare.shareText on the main looper. There is no try in
	 * the runnable, and the share's outcome is not reported here.
	 */
	public static void shareFBText(final String title, final String content, final String imageUrl, final String contentUrl)
	{
		Log.d(TAG, "======================================   before shareFBText  =========================================");
		handler.post(new Runnable()
		{

			@Override
			public void run()
			{
				Log.d(TAG, "======================================   before run shareFBText  =========================================");
				Log.d(TAG, "title:" + title
						+ " content:" + content
						+ " imageUrl:" + imageUrl
						+ "contentUrl :" + contentUrl);

				SnailFBShare.shareText(title, content, imageUrl, contentUrl);
				Log.w(TAG,"getScoreBoard==shareFBText=");
			}
		});

		Log.d(TAG, "======================================   after shareFBText  =========================================");
	}
	
	/**
	 * Captures the window, writes it to a fixed PNG and hands that path to
	 * SnailFBShare.shareLocalImage. Each call overwrites the previous file.
	 */
	public static void shareLocalImage()
	{
		handler.post(new Runnable() 
		{

			@Override
			public void run() 
			{
				// Runs on the main looper, where the decor view's drawing cache can be built.
				Bitmap bitmap = takeScreenShot(mCurrentActivity);
				File file = savePic(bitmap);
				// 外部存储不可写时 savePic 返回 null
				if (file == null)
				{
					return;
				}
				String imagePath = file.getAbsolutePath();
				SnailFBShare.shareLocalImage(imagePath);
			}
		});

	}
	/**
	 * Copies the decor view's drawing cache and cuts off the status bar, returning a bitmap the
	 * width of the display and its height minus the status bar.
	 */
	public static Bitmap takeScreenShot(Activity activity)
    {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The drawing cache is switched on and built just for this capture, then released after
        // the cut is taken.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height.
        int statusBarHeight = frame.top;

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // With a 1080 by 1920 display and a frame top of 72, the new bitmap starts at y 72 and is
        // 1080 by 1848.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }
	  /**
	   * Writes the bitmap as helloWorld.png at the external storage root and returns that File.
	   * When storage is not mounted writable, nothing is written and the result is null.
	   */
	  public static File savePic(Bitmap bitmap) 
	  {
		  File imagePath = null;
		  if( isExternalStorageWritable() )
		  {
			  imagePath =  new File(Environment.getExternalStorageDirectory() + "/helloWorld.png");
			  // try-with-resources closes the stream even when compress or flush throws.
			  try (FileOutputStream fos = new FileOutputStream( imagePath ))
			  {
				  // PNG is lossless, so Android ignores the quality value 100 here.
				  bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				  fos.flush();
			  } 
			  catch (FileNotFoundException e) 
			  {
				  Log.e("appstore",e.getMessage(), e);
			  } 
			  catch (IOException e) 
			  {
				  Log.e("appstore",e.getMessage(), e);
			  } 
		  	Log.w("appstore","====="+ imagePath.toString());
		  }
		  return imagePath;
	  }
	  
	  /* Checks if external storage is available for read and write */
	  public static boolean isExternalStorageWritable() 
	  {
	      // Only MEDIA_MOUNTED counts; a read-only mount, removed media or any other state gives
	      // false.
	      String state = Environment.getExternalStorageState();
	      if (Environment.MEDIA_MOUNTED.equals(state)) {
	          return true;
	      }
	      return false;
	  }

	// 添加显示 webview 的功能
	public static void callShowWebViewFunction(final String url){
		// IS_ANYSDK is checked at call time; the url is handed to
		// SnailAnySDKUser.callOnShowWebView with the activity on the main looper.
		if ( IS_ANYSDK )
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Log.v("appstore","showNotice|showWebPage");
					SnailAnySDKUser.getInstance().callOnShowWebView(mCurrentActivity,url);
				}
			});
		}
	}

	/**
	 * Same as callShowWebViewFunction but through callOnShowFBWebView.
	 */
	public static void callShowFBWebViewFunction(final String url){
		if ( IS_ANYSDK )
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Log.v("AnySdk","showNotice|showWebPage");
					SnailAnySDKUser.getInstance().callOnShowFBWebView(mCurrentActivity,url);
				}
			});
		}
	}

	/**
	 * Asks SnailAnySDKUser to show the floating window, only when IS_ANYSDK was true at call time.
	 */
	public static void showFloatMenu(){
		if ( IS_ANYSDK )
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Log.v("AnySdk","showFloatMenu");
					SnailAnySDKUser.getInstance().callOnShowFloatWindow();
				}
			});
		}
	}

	/**
	 * Hides the floating window through SnailAnySDKUser under the same call-time IS_ANYSDK check;
	 * its log text reads showFloatMenu.
	 */
	public static void hideFloatMenu()
	{
		if ( IS_ANYSDK )
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Log.v("AnySdk","showFloatMenu");
					SnailAnySDKUser.getInstance().callOnHideFloatWindow();
				}
			});
		}
	}


	/**
	 * Maps the locale's toString form to a code for Unity. Any "en_" gives 0, ko_KR 1, th_TH 2,
	 * in_ID or id_ID 3, any other "zh_" 4, zh_CN (also with a script, zh_CN_#Hans) 5, ja_JP 6, and
	 * anything else -1. A locale without a region, such as "en" or "zh", contains no underscore
	 * and falls to -1. Both Indonesian spellings are accepted because older Java reports the
	 * language as "in". Nothing is sent when IS_ANYSDK is false.
	 */
	public static void getDefaultLanguage() {
		Log.w(TAG, "getDefaultLanguage====");
		// Without the SDK, nothing is posted and Unity gets no language reply at all.
		if( IS_ANYSDK ) {
			handler.post(new Runnable() {
				@Override
				public void run()
				{

					String sLaunguage = String.valueOf(mCurrentActivity.getResources().getConfiguration().locale);
					Log.w(TAG,"getDefaultLanguage====sLaunguage"+sLaunguage);

					if( sLaunguage.contains("en_") )
					{
						Log.w(TAG,"getDefaultLanguage====英语");
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","0");
					}
					else if(sLaunguage.equalsIgnoreCase("ko_KR")){
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","1");
					}
					else if( sLaunguage.equalsIgnoreCase("th_Th"))
					{
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","2");
					}
					else if( sLaunguage.equalsIgnoreCase("in_ID") || sLaunguage.equalsIgnoreCase("id_ID") )
					{
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","3");
					}
					else if( !sLaunguage.startsWith("zh_CN") && sLaunguage.contains("zh_") )
					{
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback", "4");
					}
					else if( sLaunguage.startsWith("zh_CN") )
					{
						Log.w(TAG,"getDefaultLanguage====简体中文");
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","5");
					}
					else if( sLaunguage.equalsIgnoreCase("ja_JP") )
					{
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","6");
					}
					else
					{
						UnityPlayer.UnitySendMessage(GAME_OBJECT, "OngetDefaultLanguageCallback","-1");
					}

				}
			});
		}
	}

	/**
	 * Posts the share only when IS_ANYSDK is true, passing content, image URL, link and the
	 * constant 100 to TwitterShareUtil.shareNetImage.
	 */
	public static void shareTwitter(final String content, final String imgUrl, final String showLink)
	{
		if (IS_ANYSDK) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.v("AnySdk", "shareTwitter");
					TwitterShareUtil.shareNetImage(content, imgUrl, showLink, 100);
				}
			});
		}
	}

	/**
	 * Handles only REQUEST_CODE_ASK_PERMISSIONS; other request codes go to super.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS: {
				Log.w(TAG, "grantResults:====" + grantResults);
				// A null or empty result array makes it ask for the permission again instead of
				// treating it as a denial.
				if(grantResults == null || grantResults.length == 0){
					requestWritexternalStoragePermission();
				}
				else if ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
					Log.d(TAG, "granted==========");
				} else {
					Log.w(TAG,"=======Permission Denied========toast");
					int res_permission_denied = getResources().getIdentifier("permission_denied", "string", getPackageName());
					Toast.makeText(this, res_permission_denied,
							Toast.LENGTH_SHORT).show();
					// On denial it shows the string resource named permission_denied, finishes the
					// activity and exits the process with status 0.
					mCurrentActivity.finish();
					System.exit(0);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Checks WRITE_EXTERNAL_STORAGE against mCurrentActivity, which must already be set, and asks
	 * only when the permission is not granted.
	 */
	public static void requestWritexternalStoragePermission() {
		Log.w(TAG,"requestWritexternalStoragePermission=======in======");
		int 	hasWriteContactsPermission = ContextCompat.checkSelfPermission(mCurrentActivity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.w(TAG,"requestWritexternalStoragePermission="+hasWriteContactsPermission);

		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED)
		{
			Log.d(TAG, "hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED====");
			// The runtime request is made only on API 23 and later; on older versions a missing
			// grant is left as is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				ActivityCompat.requestPermissions(mCurrentActivity,
						new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_CODE_ASK_PERMISSIONS);
		}
	}

	/**
	 * Posts LeaderBoardRunnable, which asks for the Facebook score list (or for the login it needs).
	 */
	public static void getLeaderBoard()
	{
		handler.post(new LeaderBoardRunnable());
	}

	/**
	 * Calls SnailFBShare.publishScore with the activity and the fixed value 0. The response is
	 * only logged, so Unity gets no reply.
	 */
	public static void publishScore()
	{
		SnailFBShare.publishScore(mCurrentActivity, 0, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				Log.d(TAG, "publishScore===response"+response);
			}
		});
	}
	
	/**
	 * Fetches the Facebook profile, then the user's picture, and sends both as one JSON text on
	 * OnloadFBUserInfoCallback. The second request starts only from inside the first one's
	 * callback.
	 */
	public static void getFBAllUserInfo()
    {
		Log.d(TAG, "getFBAllUserInfo===");
        handler.post(new Runnable() 
        {
           @Override
           public void run() 
           {
        	   try
        	   {
					// Failures inside the profile callback are printed, not reported, so Unity
					// gets no callback when the profile step fails.
					SnailFBShare.getUserAllInfo(new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object, GraphResponse response) {
							Log.d(TAG, "getFBAllUserInfo===new JSONObjectCallback() " + object.toString());
							try {
								// getInt throws when id is absent or not an int; that skips the
								// photo request, and nothing is sent to Unity.
								int memberId = object.getInt("id");
								Log.w(TAG, "object ====" + object);
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("firstName", object.optString("first_name"));
								hashMap.put("lastName", object.optString("last_name"));
								hashMap.put("birthday", object.optString("birthday"));
								hashMap.put("id", object.optString("id"));
								hashMap.put("sex", object.optString("gender"));
								hashMap.put("mail", object.optString("email"));
								hashMap.put("country", object.optString("locale"));
								graphObject = new JSONObject(hashMap);

								// Runs after graphObject has been filled, and its callback reads
								// graphObject back into userInfo.
								SnailFBShare.getUserSmailPhoto(memberId, new GraphRequest.Callback() {
									@Override
									public void onCompleted(GraphResponse response) {
										String imageId = "";
										String userId = "";
										String imageUrl = "";
										// The catch is empty, so any photo field the response
										// lacks stays an empty string and the reply is still sent.
										try
										{
											JSONObject userInformation = response.getJSONObject();
											JSONObject jsonObject = userInformation.getJSONObject("data");
											imageId = jsonObject.getString("id");
											userId = jsonObject.getJSONObject("user").getString("id");
											imageUrl = jsonObject.getString("url");
										}
										catch(Exception e)
										{
										}
										graphObjectArray = new JSONArray();

										JSONObject fbUserInfoObj = new JSONObject();
										try
										{
											fbUserInfoObj.put("userInfo", graphObject);
											fbUserInfoObj.put("userId", userId);
											fbUserInfoObj.put("imageId", imageId);
											fbUserInfoObj.put("avatarUrl", imageUrl);
										}
										catch(Exception e)
										{

										}
										Log.w(TAG,"getFBAllUserInfo===="+fbUserInfoObj);
										// The reply holds userInfo (the profile fields), userId,
										// imageId and avatarUrl.
										UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnloadFBUserInfoCallback", fbUserInfoObj.toString());
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
        	   }
        	   catch(Exception e)
        	   {
        		   Log.e(TAG, "getFBAllUserInfo"+e.getMessage());
        	   }
           }
        });
    }

	/**
	 * Writes content to the clipboard synchronously on the caller's thread. If onCreate has not
	 * run, the managers are null and the failure is only logged.
	 */
	public static void U3DPasteboard(String content)
	{
		Log.d(TAG, "U3DPasteboard==content new3=="+content);
		try
		{
			// API levels above 11 use the framework ClipboardManager with a plain-text clip
			// labelled "label"; level 11 and below use the older text clipboard.
			if (Build.VERSION.SDK_INT > 11)
			{
				Log.d(TAG, "clipboardManager=="+clipboardManager);
				clipData = ClipData.newPlainText("label",content);
				Log.d(TAG, "clipData=="+clipData+"clipData.getDescription()=="+clipData.getDescription());
				clipboardManager.setPrimaryClip(clipData);
			}
			else
			{
				Log.d(TAG, "clipboardManager2=="+clipboardManager2);
				clipboardManager2.setText(content);
			}
		}
		catch(Exception e)
		{
			Log.e("TAG", "clipboardManager.setPrimaryClip Exception " + e.getMessage());
		}
	}

}
