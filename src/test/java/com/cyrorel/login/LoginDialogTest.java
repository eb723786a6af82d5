/*
 * Robolectric tests that drive the login dialog pages on BillingActivity through UnityHost steps.
 * Each test checks the callback lines collected in got, the dialogs and toasts shown,
 * AccountManager's state and the requests UnityHost.server received. open launches a page on the
 * foreground activity and idles. run feeds step strings, alert reads the latest dialog's message,
 * and login builds the success line expected for an account the server knows.
 */
package com.cyrorel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyrorel.BillingActivity;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.util.Res;
import com.tortetro.anysdk.MainActivity;
import com.unity3d.player.UnityHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog's pages as BillingActivity hosts them, against the billing-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends LoginTestBase {
	private static void open(Class<? extends AbstractDialogPage> page) throws Exception {
		BillingActivity.open(UnityHost.foreground(), page, null);
		UnityHost.idle();
	}

	private static void run(String... steps) throws Exception {
		// Every @ is replaced, including one inside typed text. For example, tap
		// @title_button_close becomes tap cyrorel_title_button_close.
		for (String step : steps) UnityHost.step(step.replace("@", "cyrorel_"));
	}

	private static String alert() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(Res.getViewId("alert_text_message"))).getText().toString();
	}

	private static boolean shows(String id) {
		View view = UnityHost.foreground().findViewById(Res.getViewId(id));
		return view != null && view.isShown();
	}

	/** An account known to the server, as the player saved it. */
	private static Account account(String name, String pwd) throws Exception {
		// The server copy gets a fresh aid from newId. The local Account carries only type, name
		// and password.
		UnityHost.server.accounts.put(name, new JSONObject().put("account", name).put("pwd", pwd).put("aid", UnityHost.server.newId()));
		Account account = new Account();
		account.setType("type.common");
		account.setAccount(name);
		account.setPwd(pwd);
		return account;
	}

	private static String login(String type, String name) {
		JSONObject a = UnityHost.server.accounts.get(name);
		// Reads aid and token at call time, so it must be called after the server has issued the
		// token. A field the server lacks shows as null.
		return "1 action.login " + type + "," + name + "," + a.opt("aid") + "," + a.opt("token");
	}

	private static long count(String path) {
		// Filters a copy of the request list rather than the live one.
		return new ArrayList<>(UnityHost.server.requests).stream().filter(r -> r.path.equals(path)).count();
	}

	@Test
	public void closeAndBackReportCancel() throws Exception {
		open(LoginMainPage.class);
		run("tap @title_button_close");
		open(LoginMainPage.class);
		run("back");
		// Close and back each report a bare 0 action.login with no data, and the player ends up on
		// MainActivity again.
		assertEquals(List.of("0 action.login", "0 action.login"), got);
		assertTrue(UnityHost.foreground() instanceof MainActivity);
	}

	@Test
	public void versionShowsOnEveryFourthTap() throws Exception {
		open(LoginMainPage.class);
		for (int i = 1; i <= 8; i++) {
			run("tap @login_button_version");
			// Integer division gives the dialog count: taps 1 to 3 give 0, taps 4 to 7 give 1, and
			// tap 8 gives 2.
			assertEquals(i / 4, ShadowDialog.getShownDialogs().size());
		}
		assertEquals("version: 2019.02.21b", alert());
	}

	@Test
	public void randomAccountRegistersOnceThenReuses() throws Exception {
		DataCache.getInstance().isNeedBlackDialog = true;
		open(LoginMainPage.class);
		run("tap @main_login_button_random_register");
		String guest = AccountManager.getRandomAccount().getAccount();
		assertEquals("Welcome, " + guest, alert());
		run("tap @alert_button_positive");
		// A trailing ,1 appears on both first-time registrations in this file and on none of the
		// later logins.
		assertEquals(List.of(login("type.random", guest) + ",1"), got);

		DataCache.getInstance().isNeedBlackDialog = false;
		open(LoginMainPage.class);
		run("tap @main_login_button_random_register");
		assertEquals(login("type.random", guest), got.get(1));
		// The second tap reuses the saved guest and sends no new registration.
		assertEquals(1, count("/json/passport/register/random.post"));

		// the server makes one guest a device: a second is refused with its message
		AccountManager.removeAccount(AccountManager.getRandomAccount());
		open(LoginMainPage.class);
		run("tap @main_login_button_random_register");
		// The refusal adds no callback line and saves no guest.
		assertEquals("This device already has a guest account", ShadowToast.getTextOfLatestToast());
		assertEquals(2, got.size());
		assertNull(AccountManager.getRandomAccount());
	}

	@Test
	public void registerThenLoginWithPassword() throws Exception {
		open(LoginMainPage.class);
		run("tap @main_login_button_register", "type @register_edit_account alice6",
				"type @register_edit_pwd 123456", "tap @register_button_register");
		// The all-digit password is refused before any request is sent, so the server has no
		// alice6.
		assertEquals(Res.getString("register_text_pwd_invalid"), alert());
		assertFalse(UnityHost.server.accounts.containsKey("alice6"));
		// Only the password is retyped; the account field still holds alice6.
		run("type @register_edit_pwd abc135", "tap @register_button_register");
		assertEquals(List.of(login("type.common", "alice6") + ",1"), got);

		open(LoginMainPage.class);
		run("tap @main_login_button_register", "type @register_edit_account alice6",
				"type @register_edit_pwd xyz246", "tap @register_button_register");
		assertEquals("This account name is already taken", alert());
		run("tap @alert_button_positive", "tap @title_button_back", "tap @main_login_button_login",
				"type @login_edit_account alice6", "type @login_edit_pwd xyz246", "tap @login_button_login");
		// The server's message for a wrong password is shown as a toast, and no callback is added.
		assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
		run("tap @main_login_button_login", "type @login_edit_account alice6", "type @login_edit_pwd abc135", "tap @login_button_login");
		// got.get(1) is the second callback; the taken-name attempt and the failed login added
		// none.
		assertEquals(login("type.common", "alice6"), got.get(1));
	}

	@Test
	public void changePagePicksDeletesAndOpensMain() throws Exception {
		AccountManager.setAccount(account("bob6", "pass77"));
		AccountManager.setAccount(account("carol6", "pass88"));
		open(LoginChangePage.class);
		// Index 1 is bob6 because carol6, saved last, comes first in the popup list.
		run("tap @login_change_button_popup", "tap @login_popup_listview 1", "tap @login_change_button");
		assertEquals(List.of(login("type.common", "bob6")), got);

		// bob6 is now current and first in the list: deleting it clears the current account
		open(LoginChangePage.class);
		// Button 0 deletes the first entry, bob6, once the alert is confirmed.
		run("tap @login_change_button_popup", "tap @login_popup_button 0", "tap @alert_button_positive");
		assertNull(AccountManager.getCurrentAccount());
		assertEquals("carol6", AccountManager.getAccountList().getAll().get(0).getAccount());
		assertEquals(1, AccountManager.getAccountList().length());
		// The other button leads to the main login page.
		run("tap @login_change_button_other");
		assertTrue(shows("main_login_button_login"));
	}

	@Test
	public void autoPageLogsCurrentAccountInAgain() throws Exception {
		Account dave = account("dave6", "pass99");
		AccountManager.setAccount(dave);
		open(LoginAutoPage.class);
		// Opening the auto page logs in without any tap.
		assertEquals(List.of(login("type.common", "dave6")), got);

		// a stored password the server no longer takes: its message, then the login dialog
		dave.setPwd("changed1");
		AccountManager.setAccount(dave);
		open(LoginAutoPage.class);
		// Saving dave with a password the server does not hold gives the server's toast, and the
		// main login page is shown instead.
		assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
		assertTrue(shows("main_login_button_login"));
	}
}
