/*
 * Drives the SDK bridge end to end under Robolectric by feeding text steps to UnityHost and then
 * checking the replies sent back to Unity, the shared singletons DataCache, AccountManager and
 * BillingSecurityAbroad, and the requests recorded by UnityHost.server. Most tests first run the
 * login script or an init step, because later steps such as pay, switchAccount or the float menu
 * read the account and game settings those steps leave behind. Screens are driven by tapping views
 * found by resource name. Orders are read from the billing parameters of the newest prepurchase
 * request.
 */
package com.tortetro.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyrorel.BillingActivity;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingSecurityAbroad;
import com.cyrorel.util.BillingConfiguration;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK bridge's jobs as Unity calls them through MainActivity and PlatformHandler. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * order() reads only the newest request to this path, so each pay or createOrder call replaces
	 * what the next assertion sees.
	 */
	private static final String ORDER = "/json/payment/googleplay/prepurchase.post";

	@Before
	public void setUp() throws Exception {
		UnityHost.start();
	}

	private static void run(String... steps) throws Exception {
		for (String step : steps) UnityHost.step(step.replace("@", "cyrorel_"));
	}

	private static void login() throws Exception {
		// Other tests use this script as a shortcut to a logged-in random account, which
		// exampleScriptLogsInWithARandomAccount checks.
		UnityHost.script("examples/login.script");
	}

	/**
	 * The foreground activity is looked up on every call, so after a dialog or BillingActivity
	 * opens, the same name is searched inside that screen.
	 */
	private static View view(String name) {
		Activity a = UnityHost.foreground();
		return a.findViewById(a.getResources().getIdentifier("cyrorel_" + name, "id", a.getPackageName()));
	}

	/**
	 * Meant to be called right after a pay, createOrder or level-up step, since it reads the
	 * latest prepurchase request only.
	 */
	private static JSONObject order() throws Exception {
		return UnityHost.server.last(ORDER).billingParams();
	}

	@Test
	public void initFillsTheSdkAndDebugModelSetsSandbox() throws Exception {
		// The host is captured before init so the test can show that init leaves it unchanged.
		String host = DataCache.getInstance().hostParams.hostAbroad;
		run("init Game 1 false 1 5");
		assertEquals("successed", UnityHost.last("OnInitFinishedCallback"));
		DataCache dc = DataCache.getInstance();
		assertEquals("1", dc.gameId);
		assertEquals(host, dc.hostParams.hostAbroad);
		assertEquals("1001", BillingSecurityAbroad.security.appId);
		assertEquals("zh_CN", dc.locale.toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, dc.screenOrientation);
		// isSandbox is still false after init, and in this test only the setDebugModel step turns
		// it on.
		assertFalse(dc.isSandbox);
		run("setDebugModel true");
		assertTrue(dc.isSandbox);
	}

	@Test
	public void exampleScriptLogsInWithARandomAccount() throws Exception {
		login();
		// The login reply is a JSON array: status "1", the account type, the account name, the
		// aid, and a fifth entry that only has to be non-empty.
		JSONArray got = new JSONArray(UnityHost.last("OnLoginCallback"));
		assertEquals("1", got.getString(0));
		assertEquals("type.random", got.getString(1));
		assertEquals(AccountManager.getCurrentAccount().getAccount(), got.getString(2));
		assertEquals(AccountManager.getCurrentAccount().getAid(), got.getString(3));
		assertFalse(got.getString(4).isEmpty());
	}

	@Test
	public void loginClosedReportsCancelAndCurrentAccountLogsInAgain() throws Exception {
		// Closing the login dialog without choosing an account reports "0".
		run("init Game 0 false 1 0", "login", "tap @title_button_close");
		assertEquals("0", UnityHost.last("OnLoginCallback"));
		login();
		// The request count is taken before the second login, so confirming the alert for the
		// remembered account can be shown to send exactly one request, to the passport login path.
		int sent = UnityHost.server.requests.size();
		// Messages are cleared so the OnLoginCallback checked next can only come from this second
		// login and not from the script.
		UnityPlayer.messages.clear();
		run("login", "tap @alert_button_positive");
		assertTrue(UnityHost.last("OnLoginCallback").contains("type.random"));
		assertEquals(sent + 1, UnityHost.server.requests.size());
		assertEquals("/json/passport/login.post", UnityHost.server.requests.get(sent).path);
	}

	@Test
	public void switchAccountAndLogout() throws Exception {
		login();
		run("hasSwitchAccount");
		assertEquals("true", UnityHost.last("OnHasSwitchAccountCallback"));
		run("switchAccount");
		// switchAccount opens a screen that shows the current account name in
		// login_change_text_account.
		assertEquals(AccountManager.getCurrentAccount().getAccount(), ((android.widget.TextView) view("login_change_text_account")).getText().toString());
		run("tap @title_button_close", "logout");
		assertEquals("1", UnityHost.last("OnLogoutCallback"));
		assertNull(AccountManager.getCurrentAccount());
	}

	@Test
	public void payAndCreateOrderCarryProductServerAndAccount() throws Exception {
		login();
		// collectSubmitLogin stores role r1 and server s7, and the following pay sends teamId "s7"
		// even though its own first argument is "ser".
		run("collectSubmitLogin 10 Hero r1 s7 S7 acc false 0", "pay ser gem 1 99 Gem d uid null null tok co sig");
		assertEquals("r1", DataCache.getInstance().roleId);
		JSONObject o = order();
		assertEquals("gem", o.getString("productId"));
		assertEquals("s7", o.getString("teamId"));
		assertEquals(AccountManager.getCurrentAccount().getAid(), o.getString("aid"));
		// The first pay replies status "0" plus a JSON string whose orderId must be one the test
		// server issued.
		JSONArray got = new JSONArray(UnityHost.last("OnPayCallback"));
		assertEquals("0", got.getString(0));
		assertTrue(UnityHost.server.orders.containsKey(new JSONObject(got.getString(1)).getString("orderId")));
		// With the server's paid flag set, the same pay call replies status "1".
		UnityHost.server.paid = true;
		run("pay ser gem 1 99 Gem d uid null null tok co sig");
		assertEquals("1", new JSONArray(UnityHost.last("OnPayCallback")).getString(0));
		// createOrder carries its own server and product, so this order has s8 and gold instead of
		// the values from collectSubmitLogin.
		run("createOrder 1 s8 acc gold");
		assertEquals("gold", order().getString("productId"));
		assertEquals("s8", order().getString("teamId"));
		assertTrue(UnityHost.last("OnCreateOrderCallback").contains("orderId"));
	}

	@Test
	public void createRoleAndLevelUpStoreRoleAndServer() throws Exception {
		login();
		// Arguments run role name, role id, then two server values, and DataCache keeps name Hero
		// and id r2.
		run("callCreateRoleFunction Hero r2 S9 s9");
		assertEquals("r2", DataCache.getInstance().roleId);
		assertEquals("Hero", DataCache.getInstance().roleName);
		// The level-up call changes the server, so the next order carries s10 as teamId.
		run("callRoleLevelUpFunction 11 S10 s10", "pay ser gem 1 99 Gem d uid null null tok co sig");
		assertEquals("s10", order().getString("teamId"));
	}

	@Test
	public void webViewsShowTheUrlWithAndWithoutClose() throws Exception {
		run("init Game 0 false 1 0", "callShowWebViewFunction " + UnityHost.server.url() + "/notice");
		assertTrue(UnityHost.foreground() instanceof BillingActivity);
		assertEquals(UnityHost.server.url() + "/notice", shadowOf((WebView) view("webview_web_view")).getLastLoadedUrl());
		assertEquals(View.VISIBLE, view("title_button_close").getVisibility());
		// The FB variant loads its URL in the same web view id, but with the close button GONE
		// instead of VISIBLE.
		run("tap @title_button_close", "callShowFBWebViewFunction " + UnityHost.server.url() + "/fb");
		assertEquals(UnityHost.server.url() + "/fb", shadowOf((WebView) view("webview_web_view")).getLastLoadedUrl());
		assertEquals(View.GONE, view("title_button_close").getVisibility());
	}

	@Test
	public void floatButtonOpensUserCenterMovesAndHides() throws Exception {
		login();
		run("showFloatMenu");
		// The game activity is kept because later steps open other screens in front of it, and
		// BillingConfiguration is built from it.
		Activity game = UnityHost.foreground();
		View button = view("float_button");
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// The drag starts 5,5 inside the button and moves 100 right and 50 down; after it the
		// stored float position reads 100,50.
		run("down " + (at[0] + 5) + " " + (at[1] + 5), "move " + (at[0] + 105) + " " + (at[1] + 55), "up " + (at[0] + 105) + " " + (at[1] + 55));
		BillingConfiguration config = new BillingConfiguration(game);
		assertEquals(100, config.getFloatX());
		assertEquals(50, config.getFloatY());
		run("tap @float_button");
		assertNotNull(view("user_center_list_view"));
		// hideFloatMenu hides the button and stores the hidden flag, which BillingConfiguration
		// then reports.
		run("tap @title_button_close", "hideFloatMenu");
		assertEquals(View.GONE, button.getVisibility());
		assertTrue(config.getFloatHide());
		// A later collectSubmitLogin does not bring the hidden button back.
		run("collectSubmitLogin 10 Hero r1 s7 S7 acc true 0");
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void thirdPartyAccountGetsAnAidForUserCenterAndOrders() throws Exception {
		run("init MessageName 0 false 1 0", "login");
		// The login dialog is kept because the third-party login starts its activity for result
		// from it.
		Activity dialog = UnityHost.foreground();
		run("tap @main_login_button_vk");
		// The login activity's answer is played back with an id, email and token, and the server
		// files the account under "type.vk:77".
		shadowOf(dialog).receiveResult(shadowOf(dialog).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("id", "77").putExtra("email", "v@x.com").putExtra("token", "vt"));
		run("tap @alert_button_positive", "showFloatMenu", "tap @float_button");
		String aid = AccountManager.getCurrentAccount().getAid();
		// The aid held by AccountManager must be the one the server recorded for that third-party
		// account.
		assertEquals(UnityHost.server.accounts.get("type.vk:77").getString("aid"), aid);
		// bind account, mobile, customer service, order feedback
		assertEquals(4, ((ListView) view("user_center_list_view")).getAdapter().getCount());
		run("tap @title_button_close", "pay ser gem 1 99 Gem d uid null null tok co sig");
		// The order made after this login carries the same aid.
		assertEquals(aid, order().getString("aid"));
	}

	@Test
	public void floatButtonAfterLogoutOpensTheLoginDialog() throws Exception {
		run("showFloatMenu"); // before init: the button is there at once
		assertEquals(View.VISIBLE, view("float_button").getVisibility());
		login();
		// After logout, tapping the float button opens the login dialog instead of the user
		// center.
		run("logout", "tap @float_button");
		assertNotNull(view("main_login_button_random_register"));
	}

	@Test
	public void achievementsAndExitGame() throws Exception {
		run("init Game 0 false 1 0", "callUnlockAchievementsFunction ach_1", "callShowAchievementsFunction");
		// Unlocked ids travel in the "unlocked" string list extra of the newest intent UnityHost
		// recorded.
		assertTrue(UnityHost.otherIntents.get(UnityHost.otherIntents.size() - 1).getStringArrayListExtra("unlocked").contains("ach_1"));
		Activity game = UnityHost.foreground();
		// callExitGame replies "1" and finishes the game activity captured before the step.
		run("callExitGame");
		assertEquals("1", UnityHost.last("OnExitGameCallback"));
		assertTrue(game.isFinishing());
	}
}
