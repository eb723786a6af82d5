/*
 * Adapts the com.cyrorel SDK to the game side: most public methods read their values by position
 * from an Object[] and then open an SDK page through BillingActivity, send an order request, or
 * store role and server values in the shared DataCache. init has to run before the rest, because
 * it sets the activity and listener, fills DataCache from string resources, and installs one
 * billing callback for both the purchase and user-center params. Results go to the listener
 * through report, which only logs them while no listener is set. A draggable float button opens
 * the user center and keeps its position and hidden state in BillingConfiguration.
 */
package com.tortetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.data.ImportParams;
import com.cyrorel.login.LoginAutoPage;
import com.cyrorel.login.LoginChangePage;
import com.cyrorel.login.LoginMainPage;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.abroad.WebViewPage;
import com.cyrorel.session.base.BillingSecurityAbroad;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.session.payment.GooglePlayOrderSession;
import com.cyrorel.util.BillingConfiguration;
import com.cyrorel.util.Res;
import com.google.android.gms.games.Games;
import com.tortetro.joinutil.SnailAnySDKListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel of this build: the com.cyrorel SDK. Each call takes the Object[] SnailAnySDKMain
 * packs and reports its result to the listener kept from init.
 */
public class CPlatformSupport
{
	private static final String TAG = "CPlatformSupport";
	/**
	 * Request code sent with the achievements intent; onActivityResult here only logs what it
	 * gets.
	 */
	private static final int RC_ACHIEVEMENTS = 9003;
	// languageType from Unity, the codes MainActivity.getDefaultLanguage sends
	private static final String[][] LOCALES = { { "en", "US" }, { "ko", "KR" }, { "th", "TH" }, { "in", "ID" }, { "zh", "TW" }, { "zh", "CN" }, { "ja", "JP" } };

	private static CPlatformSupport instance;

	/**
	 * Set by init and by onCreate; switchAccount, the float button and achievement unlocks all use
	 * it.
	 */
	private Activity activity;
	private SnailAnySDKListener listener;
	/**
	 * Kept between calls and rebuilt only when the activity changes.
	 */
	private Button floatButton;

	public static synchronized CPlatformSupport getInstance()
	{
		if (instance == null)
		{
			instance = new CPlatformSupport();
		}
		return instance;
	}

	/**
	 * Varargs, so report("Logout", 1) sends Object[]{1}; without a listener the event only reaches
	 * the log.
	 */
	private void report(String name, Object... args)
	{
		Log.d(TAG, "report " + name);
		if (listener != null)
		{
			listener.onSDKCallback(name, args);
		}
	}

	/**
	 * Both arguments are resource names that get the cyrorel_ prefix, so "config_app_id" reads
	 * cyrorel_config_app_id.
	 */
	private static BillingSecurityAbroad security(String appId, String appKey)
	{
		BillingSecurityAbroad s = new BillingSecurityAbroad();
		s.appId = Res.getString(appId);
		s.appKey = Res.getString(appKey);
		return s;
	}

	/** args: activity, 0, "", deviceOri, isDebug, listener, languageType */
	public void init(Object[] args)
	{
		activity = (Activity) args[0];
		listener = (SnailAnySDKListener) args[5];
		AccountManager.initAccountManager(activity);
		DataCache dc = DataCache.getInstance();
		// Every config value is a string resource, and a missing one throws from Res.getString.
		dc.gameId = Res.getString("config_game_id");
		dc.billingVersion = BillingVersion.valueOf(Res.getString("config_billing_version"));
		dc.isShowBindMobile = Boolean.parseBoolean(Res.getString("config_show_bind_mobile"));
		dc.isShowBindAccount = Boolean.parseBoolean(Res.getString("config_show_bind_account"));
		// A hostParams already set is kept; only a missing one is built from config_host_abroad.
		if (dc.hostParams == null)
		{
			dc.hostParams = new HostParams();
			dc.hostParams.hostAbroad = Res.getString("config_host_abroad");
		}
		BillingSecurityAbroad.security = security("config_app_id", "config_app_key");
		BillingSecurityAbroad.securitySandbox = security("config_sandbox_app_id", "config_sandbox_app_key");
		// args[4] is isDebug, so debug builds use the sandbox, and onNewIntent can change this
		// later.
		dc.isSandbox = (Boolean) args[4];
		// deviceOri 1 means portrait; any other value, such as 0 or 2, gives sensor landscape.
		dc.screenOrientation = (Integer) args[3] == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		int lang = (Integer) args[6];
		// A code outside the table leaves dc.locale as it was; for example, 3 gives Locale("in",
		// "ID").
		if (lang >= 0 && lang < LOCALES.length)
		{
			dc.locale = new Locale(LOCALES[lang][0], LOCALES[lang][1]);
		}
		// the pages report "action.<name>"; it reaches the listener as <Name>: code, then the data
		ImportParams.BillingCallback callback = new ImportParams.BillingCallback() {
			@Override
			public void onCallback(int code, String message, String[] dataArray)
			{
				// The event name is the text after the first dot, so "action.login" becomes
				// "login" and is reported as "Login"; with no dot, indexOf gives -1 and the whole
				// message is used.
				String name = message.substring(message.indexOf('.') + 1);
				int n = dataArray == null ? 0 : dataArray.length;
				// values[0] holds the code and the data strings follow it, so code 1 with
				// ["a","b"] gives [1,"a","b"].
				Object[] values = new Object[n + 1];
				values[0] = code;
				if (n > 0)
				{
					System.arraycopy(dataArray, 0, values, 1, n);
				}
				// charAt(0) throws on an empty name, which is what a message ending in a dot
				// produces.
				report(Character.toUpperCase(name.charAt(0)) + name.substring(1), values);
			}
		};
		// Fresh params replace any from an earlier init, and both share one callback, so purchase
		// and user-center pages report the same way.
		dc.importParams = new ImportParams();
		dc.importParams.billingCallback = callback;
		dc.userCenterParams = new ImportParams();
		dc.userCenterParams.billingCallback = callback;
		report("InitFinished", "successed");
	}

	public void login(Object[] args)
	{
		Activity a = (Activity) args[0];
		AccountManager.initAccountManager(a);
		// With a saved current account the auto-login page opens, otherwise the main login page.
		BillingActivity.open(a, AccountManager.getCurrentAccount() != null ? LoginAutoPage.class : LoginMainPage.class, null);
	}

	public void logout(Object[] args)
	{
		// The account is only cleared locally, and Logout with 1 is reported at once without a
		// server call.
		AccountManager.clearCurrentAccount();
		report("Logout", 1);
	}

	public boolean channelhasSwitchAccount()
	{
		// Fixed true for this channel.
		return true;
	}

	public void switchAccount()
	{
		// Opens on the activity from init or onCreate, since it takes no arguments.
		BillingActivity.open(activity, LoginChangePage.class, null);
	}

	public void enterUserCenter(Object[] args)
	{
		// nobody is logged in: the login dialog opens instead, as login opens it
		if (AccountManager.getCurrentAccount() == null)
		{
			login(args);
			return;
		}
		BillingActivity.open((Activity) args[0], UserCenterPage.class, null);
	}

	/** args: activity, serial, productId, amount, price, productName, desc, userId, backURL, token, channelOrder, signature */
	public void payProduct(Object[] args)
	{
		// Of all the payment values, only the activity and productId (args[2]) are used.
		order((Activity) args[0], (String) args[2], "Pay");
	}

	/** args: activity, gameId, serverId, accountId, extra (the product) */
	public void createOrderNo(Object[] args)
	{
		// A null server id keeps the one set by submitLogin, createRole or roleLevelUp.
		if (args[2] != null)
		{
			DataCache.getInstance().serverId = (String) args[2];
		}
		// extra (args[4]) serves as the product id.
		order((Activity) args[0], (String) args[4], "CreateOrder");
	}

	private void order(Activity a, String productId, final String name)
	{
		// importParams comes from init, so this needs init to have run first.
		DataCache.getInstance().importParams.productId = productId;
		LoginHttpApp httpApp = new LoginHttpApp(a, new LoginHttpApp.RequestHttpSessionListener() {
			@Override
			public HttpSession getRequestHttpSession()
			{
				// Each request gets a new session.
				return new GooglePlayOrderSession();
			}
		});
		httpApp.setOnHttpResultListener(new OnHttpResultListener() {
			@Override
			public void onHttpResult(HttpResult result)
			{
				// A failed request gives an empty body, which fails to parse and falls back to an
				// empty object.
				String body = result.isSuccess() ? (String) result.getHttpSession().getResponseData() : "";
				JSONObject answer;
				try
				{
					answer = new JSONObject(body);
				}
				catch (JSONException e)
				{
					answer = new JSONObject();
				}
				// a purchase succeeds only once the server holds the order paid
				boolean unpaid = name.equals("Pay") && !"paid".equals(answer.optString("state"));
				// Pay with {"code":1,"state":"pending"} reports 0, while with "paid" it reports 1;
				// CreateOrder always reports the server's code, which is 0 when missing, and the
				// raw body goes along.
				report(name, unpaid ? 0 : answer.optInt("code"), body);
			}
		});
		// The answer arrives later, in the listener above.
		httpApp.request();
	}

	/** args: level, roleName, roleId, serverId, serverName, accountId, floatWindowState, vipLevel */
	public void submitLogin(Object[] args)
	{
		DataCache dc = DataCache.getInstance();
		// Level (args[0]), serverName, accountId and vipLevel are not stored.
		dc.roleName = (String) args[1];
		dc.roleId = (String) args[2];
		dc.serverId = (String) args[3];
		// the game asks for the float window; a player who hid it keeps it hidden
		if ((Boolean) args[6] && !new BillingConfiguration(activity).getFloatHide())
		{
			// Passes null, and onShowFloatWindow never reads its args.
			onShowFloatWindow(null);
		}
	}

	/** args: roleName, roleId, serverName, serverId */
	public void createRole(Object[] args)
	{
		DataCache dc = DataCache.getInstance();
		dc.roleName = (String) args[0];
		dc.roleId = (String) args[1];
		// serverName (args[2]) is not kept.
		dc.serverId = (String) args[3];
	}

	/** args: activity, level, serverName, serverId */
	public void roleLevelUp(Object[] args)
	{
		// Only the server id is kept; the level is ignored.
		DataCache.getInstance().serverId = (String) args[3];
	}

	public void onShowWebView(Object[] args)
	{
		showWebView(args, false);
	}

	public void onShowWebViewWithoutClosebtn(Object[] args)
	{
		showWebView(args, true);
	}

	private void showWebView(Object[] args, boolean noClose)
	{
		Bundle bundle = new Bundle();
		bundle.putString("url", (String) args[1]);
		// args[1] is the url; noClose is true only for the WithoutClosebtn variant.
		bundle.putBoolean("noClose", noClose);
		BillingActivity.open((Activity) args[0], WebViewPage.class, bundle);
	}

	/** A small button over the game that opens the user center; it can be dragged, its place is kept. */
	public void onShowFloatWindow(Object[] args)
	{
		final BillingConfiguration config = new BillingConfiguration(activity);
		// Showing clears the hidden flag, so a later submitLogin with floatWindowState true shows
		// the button again.
		config.setFloatHide(false);
		// A button tied to an older activity stays behind, and a new one is added to the current
		// activity's content.
		if (floatButton == null || floatButton.getContext() != activity)
		{
			floatButton = new Button(activity);
			floatButton.setId(Res.getViewId("float_button"));
			floatButton.setText(Res.getString("float_button"));
			floatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					enterUserCenter(new Object[] { activity });
				}
			});
			// Movement within the touch slop counts as a tap, so slight jitter still opens the
			// user center.
			final int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
			floatButton.setOnTouchListener(new View.OnTouchListener() {
				private float downX, downY, startX, startY;
				private boolean moved;

				@Override
				public boolean onTouch(View v, MotionEvent e)
				{
					switch (e.getActionMasked())
					{
						case MotionEvent.ACTION_DOWN:
							downX = e.getRawX();
							downY = e.getRawY();
							startX = v.getX();
							startY = v.getY();
							moved = false;
							break;
						case MotionEvent.ACTION_MOVE:
							// |= keeps moved true once the slop is passed, even if the finger
							// returns near its start.
							moved |= Math.abs(e.getRawX() - downX) > slop || Math.abs(e.getRawY() - downY) > slop;
							if (moved)
							{
								// New place = start place + finger offset, so a button at x 100
								// whose finger goes from 300 to 340 lands at 140.
								v.setX(startX + e.getRawX() - downX);
								v.setY(startY + e.getRawY() - downY);
							}
							break;
						case MotionEvent.ACTION_UP:
							if (moved)
							{
								// Only a drag saves the place, cut to whole pixels.
								config.setFloatPlace((int) v.getX(), (int) v.getY());
							}
							else
							{
								// Without a drag, the click listener runs and opens the user
								// center.
								v.performClick();
							}
							break;
					}
					// Consuming every event stops the button's own click handling, so performClick
					// above is the only path to a click.
					return true;
				}
			});
			activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Each show puts the button back at its saved place.
		floatButton.setX(config.getFloatX());
		floatButton.setY(config.getFloatY());
		floatButton.setVisibility(View.VISIBLE);
	}

	public void onHideFloatWindow(Object[] args)
	{
		// The hidden flag is saved even if no button has been made yet.
		new BillingConfiguration(activity).setFloatHide(true);
		if (floatButton != null)
		{
			floatButton.setVisibility(View.GONE);
		}
	}

	public void onUnlock(Object[] args)
	{
		// args[0] is the achievement id, unlocked through the Play Games client for the saved
		// activity.
		Games.getAchievementsClient(activity).unlock((String) args[0]);
	}

	public void onShowAchievements(Object[] args)
	{
		Activity a = (Activity) args[0];
		a.startActivityForResult(Games.getAchievementsClient(a).getAchievementsIntent(), RC_ACHIEVEMENTS);
	}

	public void exitGame(Object[] args)
	{
		// Reports ExitGame with 1 first, then finishes the activity given in args[0].
		report("ExitGame", 1);
		((Activity) args[0]).finish();
	}

	public void onNewIntent(Object[] args)
	{
		// setDebugModel arrives as an intent that carries "debugMode"
		Intent intent = (Intent) args[0];
		if (intent != null && intent.hasExtra("debugMode"))
		{
			// A debugMode extra overrides the sandbox choice from init; without that extra,
			// nothing changes.
			DataCache.getInstance().isSandbox = intent.getBooleanExtra("debugMode", false);
		}
	}

	public void appOnCreate(Object[] args)
	{
		// Both application hooks set MyEngine's context, which ResUtil reads for every Res lookup,
		// so one of them must run before init.
		MyEngine.getEngine().setContext((Context) args[0]);
	}

	public void appAttachBaseContext(Object[] args)
	{
		MyEngine.getEngine().setContext((Context) args[0]);
	}

	public void appOnTerminate(Object[] args)
	{
		Log.d(TAG, "appOnTerminate");
	}

	public void onCreate(Object[] args)
	{
		// Replaces the activity from init, and later calls use this one.
		activity = (Activity) args[0];
	}

	/**
	 * These activity lifecycle hooks only log.
	 */
	public void onStart()
	{
		Log.d(TAG, "onStart");
	}

	public void onRestart()
	{
		Log.d(TAG, "onRestart");
	}

	public void onResume()
	{
		Log.d(TAG, "onResume");
	}

	public void onPause()
	{
		Log.d(TAG, "onPause");
	}

	public void onStop()
	{
		Log.d(TAG, "onStop");
	}

	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
	}

	public void onActivityResult(Object[] args)
	{
		Log.d(TAG, "onActivityResult " + args[0]);
	}

	/**
	 * These game-event hooks only log args[1].
	 */
	public void roleSubmitTask(Object[] args)
	{
		Log.d(TAG, "roleSubmitTask " + args[1]);
	}

	public void costSubmit(Object[] args)
	{
		Log.d(TAG, "costSubmit " + args[1]);
	}

	public void refreshRank(Object[] args)
	{
		Log.d(TAG, "refreshRank " + args[1]);
	}

	public void friendNum(Object[] args)
	{
		Log.d(TAG, "friendNum " + args[1]);
	}
}
