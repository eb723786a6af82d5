/*
 * Robolectric tests of UserCenterPage and the pages it opens, hosted by BillingActivity through
 * UnityHost. UnityHost.server's accounts map is both seeded and read back. login seeds a server
 * account with any bound fields and saves a matching local Account. It returns the server JSON,
 * and edits to it show up the next time the page opens. rows flattens the list into title and
 * second-text strings. The tests cover which rows appear for each account type, game, billing
 * version and locale, where each row leads, the bind and password forms, customer service, and the
 * feedback upload.
 */
package com.cyrorel.page.abroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.feedback.FeedbackFile;
import com.cyrorel.util.Res;
import com.unity3d.player.UnityHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;

/** The user center and its pages as BillingActivity hosts them, against the billing-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPageTest {
	private static final String INFO = "/json/passport/user/info.post";
	private BillingServer server;

	@Before
	public void setUp() throws Exception {
		UnityHost.start();
		server = UnityHost.server;
		server.requests.clear();
		// Clears the request log, then runs the host's init step before any page opens.
		UnityHost.step("init MessageName 0 false 1 0");
	}

	/** A logged-in account known to the server; extra fields are what it has bound. */
	private JSONObject login(String type, String name, String... bound) throws Exception {
		JSONObject a = new JSONObject().put("account", name).put("pwd", "pass2024").put("aid", server.newId());
		for (int i = 0; i < bound.length; i += 2) a.put(bound[i], bound[i + 1]);
		server.accounts.put(name, a);
		Account account = new Account();
		account.setType(type);
		account.setAccount(name);
		account.setPwd("pass2024");
		account.setAid(a.getString("aid"));
		AccountManager.setAccount(account);
		return a;
	}

	private static void open(Class<? extends AbstractDialogPage> page, Bundle args) throws Exception {
		BillingActivity.open(UnityHost.foreground(), page, args);
		UnityHost.idle();
	}

	private static void run(String... steps) throws Exception {
		// Only an @ after a space is replaced, so typed text keeps its own @: type
		// @bind_email_edit_email nope@x becomes type cyrorel_bind_email_edit_email nope@x.
		for (String step : steps) UnityHost.step(step.replace(" @", " cyrorel_"));
	}

	private static View view(String id) {
		return UnityHost.foreground().findViewById(Res.getViewId(id));
	}

	private static String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static boolean shows(String id) {
		return view(id) != null && view(id).isShown();
	}

	/** The rows as shown: title and second text. */
	private static String rows() {
		ListView list = (ListView) view("user_center_list_view");
		List<String> rows = new ArrayList<>();
		// A missing adapter yields []. Each row is built fresh by getView with no view to reuse.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text2 = ((TextView) row.findViewById(Res.getViewId("user_center_item_text2"))).getText().toString();
			// The second text is appended after a space only when non-empty, giving Mobile
			// 138*****678 but plain Customer service.
			rows.add(((TextView) row.findViewById(Res.getViewId("user_center_item_text"))).getText() + (text2.isEmpty() ? "" : " " + text2));
		}
		return rows.toString();
	}

	private static String alert() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(Res.getViewId("alert_text_message"))).getText().toString();
	}

	@Test
	public void listsFollowAccountGameAndVersion() throws Exception {
		login("type.random", "guest1");
		open(UserCenterPage.class, null);
		assertEquals("[Bind account, Customer service, Order feedback]", rows());
		DataCache.getInstance().gameId = "73";
		login("type.common", "c73");
		open(UserCenterPage.class, null);
		assertEquals("[Customer service, User agreement]", rows());
		// Game 73's list is built without a user-info request.
		assertNull(server.last(INFO));
		run("tap @user_center_list_view 1");
		assertEquals("User agreement", text("title_text"));
		// The agreement row opens a web view on the register-protocol string, with a close button.
		assertEquals(Res.getString("config_register_protocol"), shadowOf((WebView) view("webview_web_view")).getLastLoadedUrl());
		assertTrue(shows("title_button_close"));

		DataCache.getInstance().gameId = "1";
		login("type.common", "c1", "email", "abcdef@x.com", "mobile", "13812345678");
		open(UserCenterPage.class, null);
		assertEquals("[Mobile 138*****678, Email abc***@x.com, Change password, Customer service, Order feedback]", rows());

		// another type: bind account by flag while no alias, email only in TH/AR, password with an alias
		DataCache.getInstance().billingVersion = BillingVersion.DEFAULT;
		DataCache.getInstance().isShowBindMobile = false;
		JSONObject fb = login("type.facebook", "fb1");
		open(UserCenterPage.class, null);
		assertEquals("[Bind account, Customer service]", rows());
		// After the switch to Thai, setting an alias removes Bind account and adds the Email and
		// Change password rows.
		RuntimeEnvironment.setQualifiers("th-rTH");
		fb.put("alias", "hero");
		open(UserCenterPage.class, null);
		assertEquals("[Email Not bound, Change password, Customer service]", rows());
	}

	@Test
	public void rowsOpenTheirPages() throws Exception {
		JSONObject a = login("type.common", "c2");
		open(UserCenterPage.class, null);
		assertEquals("[Mobile Not bound, Email Not bound, Change password, Customer service, Order feedback]", rows());
		run("tap @user_center_list_view 0");
		assertTrue(shows("bind_mobile_edit_mobile") && text("bind_mobile_text_current").isEmpty());
		run("back", "tap @user_center_list_view 1");
		assertTrue(shows("bind_email_edit_email"));
		run("back", "tap @user_center_list_view 2");
		// With nothing bound, Change password first shows this alert, and confirming it opens the
		// form anyway.
		assertEquals(Res.getString("user_center_error_not_bind"), alert());
		run("tap @alert_button_positive");
		assertTrue(shows("modify_pwd_edit_new"));
		run("back", "tap @user_center_list_view 3");
		assertTrue(shows("service_edit_content"));

		a.put("email", "abcdef@x.com").put("mobile", "13812345678");
		open(UserCenterPage.class, null);
		// With email bound, its row opens nothing and the list stays.
		run("tap @user_center_list_view 1");
		assertTrue(shows("user_center_list_view"));
		run("tap @user_center_list_view 2");
		assertTrue(shows("modify_pwd_edit_new"));
		run("back", "tap @user_center_list_view 0");
		assertEquals("Bound mobile: 138*****678", text("bind_mobile_text_current"));
		// A bindMobile argument replaces the displayed mobile: 13900001111 becomes 139*****111.
		Bundle args = new Bundle();
		args.putString("bindMobile", "13900001111");
		open(UserCenterPage.class, args);
		run("tap @user_center_list_view 0");
		assertEquals("Bound mobile: 139*****111", text("bind_mobile_text_current"));
	}

	@Test
	public void bindAccountEmailAndPassword() throws Exception {
		JSONObject a = login("type.random", "guest2");
		open(UserCenterPage.class, null);
		run("tap @user_center_list_view 0", "type @bind_account_edit_account hero", "type @bind_account_edit_pwd 123456", "tap @bind_account_button_submit");
		assertEquals(Res.getString("bind_error_pwd"), ShadowToast.getTextOfLatestToast());
		run("type @bind_account_edit_pwd hero2024", "tap @bind_account_button_submit");
		// Binding creates a server account under the new name with the typed password.
		assertEquals("hero2024", server.accounts.get("hero").getString("pwd"));
		Account now = AccountManager.getCurrentAccount();
		// The guest's aid carries over to the new common account, and its rows switch to the
		// common list.
		assertEquals("type.common hero hero2024 " + a.getString("aid"), now.getType() + " " + now.getAccount() + " " + now.getPwd() + " " + now.getAid());
		assertEquals("[Mobile Not bound, Email Not bound, Change password, Customer service, Order feedback]", rows());

		run("tap @user_center_list_view 1", "type @bind_email_edit_email nope@x", "tap @bind_email_button_submit");
		assertEquals(Res.getString("bind_error_email"), ShadowToast.getTextOfLatestToast());
		// The malformed email is refused locally, so no bind request is sent.
		assertNull(server.last("/json/passport/email/bind.post"));
		run("type @bind_email_edit_email hero@x.com", "tap @bind_email_button_submit");
		assertEquals("hero@x.com", a.getString("email"));
		assertEquals("[Mobile Not bound, Email hero@x.com, Change password, Customer service, Order feedback]", rows());

		run("tap @user_center_list_view 2", "type @modify_pwd_edit_old hero2024", "type @modify_pwd_edit_new aaaaaa", "tap @modify_pwd_button_submit");
		assertEquals(Res.getString("bind_error_pwd"), ShadowToast.getTextOfLatestToast());
		run("type @modify_pwd_edit_old nothis1", "type @modify_pwd_edit_new newpass9", "tap @modify_pwd_button_submit");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		// Only the old password is retyped; newpass9 stays in the new field, and success updates
		// both copies and returns to the list.
		run("type @modify_pwd_edit_old hero2024", "tap @modify_pwd_button_submit");
		assertEquals("newpass9 newpass9", a.getString("pwd") + " " + AccountManager.getCurrentAccount().getPwd());
		assertTrue(shows("user_center_list_view"));
	}

	@Test
	public void bindAndChangeMobileAndAskService() throws Exception {
		JSONObject a = login("type.common", "c3");
		open(UserCenterPage.class, null);
		run("tap @user_center_list_view 0", "type @bind_mobile_edit_mobile 2381234567", "tap @bind_mobile_button_code");
		assertEquals(Res.getString("bind_error_mobile"), ShadowToast.getTextOfLatestToast());
		// The ten-digit number is refused locally, as in CoreTest, and no code is requested.
		assertNull(server.last("/json/passport/mobile/code.post"));
		run("type @bind_mobile_edit_mobile 13812345678", "tap @bind_mobile_button_code");
		// The server stores the issued code in the account JSON, and the test types it back.
		run("type @bind_mobile_edit_code " + a.getString("smsCode"), "tap @bind_mobile_button_submit");
		assertEquals("[Mobile 138*****678, Email Not bound, Change password, Customer service, Order feedback]", rows());
		run("tap @user_center_list_view 0", "type @bind_mobile_edit_mobile 13900001111", "tap @bind_mobile_button_code");
		run("type @bind_mobile_edit_code " + a.getString("smsCode"), "tap @bind_mobile_button_submit");
		assertEquals("13900001111", a.getString("mobile"));

		run("tap @user_center_list_view 3", "type @service_edit_email bad", "type @service_edit_content help", "tap @service_button_submit");
		assertEquals(Res.getString("bind_error_email"), ShadowToast.getTextOfLatestToast());
		run("type @service_edit_email me@x.com", "tap @service_button_submit");
		// The server keeps the question as email, colon, then content.
		assertEquals("me@x.com: help", a.getString("questions"));
		assertEquals("Your question was sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackUploadsTheStoredFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("type.common", "c4");
		open(UserCenterPage.class, null);
		// With an empty file, the tap only shows a toast and uploads nothing.
		new FeedbackFile().setFile("");
		run("tap @user_center_list_view 4");
		assertEquals("No error order", ShadowToast.getTextOfLatestToast());
		// No upload request means nothing reached the feedback route.
		assertNull(server.last("/actionimp.json"));
		new FeedbackFile().setFile("[{\"orderId\":\"9\"}]");
		run("tap @user_center_list_view 4");
		JSONObject upload = server.feedback.get(0);
		assertEquals("1 c4 [{\"orderId\":\"9\"}]", upload.get("game") + " " + upload.get("account") + " " + upload.get("records"));
		assertEquals(Res.getString("feedback_text_success_content"), alert());
		run("tap @alert_button_positive");
		// Confirming the success alert empties the stored file.
		assertEquals("", new FeedbackFile().getFile());

		// Map.put returns the previous route, which finally puts back even if an assertion fails.
		BillingServer.Route success = server.routes.put("/actionimp.json", r -> "busy");
		try {
			new FeedbackFile().setFile("[{\"orderId\":\"10\"}]");
			run("tap @user_center_list_view 4");
			assertEquals(Res.getString("feedback_text_fail_content"), alert());
			int sent = server.requests.size();
			run("tap @alert_button_positive");
			// Confirming the failure alert sends exactly one more request.
			assertEquals(sent + 1, server.requests.size());
		} finally {
			server.routes.put("/actionimp.json", success);
		}
	}
}
