/*
 * Robolectric tests of third-party logins, reached either through LoginMainPage's buttons or by
 * calling the provider singletons directly. The sign-in screen's answer is delivered with
 * Robolectric's shadowOf(activity).receiveResult. answer packs one user under several extra keys
 * so each provider finds what it reads, and tap opens the main page, taps a button and answers
 * whatever screen that started. Assertions read the callback lines in got and AccountManager's
 * current account.
 */
package com.cyrorel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.cyrorel.BillingActivity;
import com.cyrorel.data.AccountManager;
import com.kakao.auth.Session;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.kakao.usermgmt.response.MeV2Response;
import com.unity3d.player.UnityHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Third-party logins through their stand-ins, the user's answer supplied as the user would. */
@RunWith(RobolectricTestRunner.class)
public class ProviderLoginTest extends LoginTestBase {
	/** The sign-in screen's answer: the user's id, name and token (null: the user cancels). */
	private static Intent answer(String id, String name, String token) {
		// The token goes under both token and access_token, and the name under name and email. The
		// profile's token_for_business b shows up as a trailing ,b in the facebook line only.
		return token == null ? null : new Intent().putExtra("id", id).putExtra("name", name).putExtra("email", name)
				.putExtra("token", token).putExtra("access_token", token)
				.putExtra("profile", "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"token_for_business\":\"b\"}");
	}

	/** The last screen the activity started. */
	private static ShadowActivity.IntentForResult asked(Activity activity) {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Taps the button on LoginMainPage; the sign-in screen it opened, if any, gets the answer. */
	private static Activity tap(String button, Intent answer) throws Exception {
		BillingActivity.open(UnityHost.foreground(), LoginMainPage.class, null);
		UnityHost.idle();
		Activity dialog = UnityHost.foreground();
		UnityHost.step("tap cyrorel_main_login_button_" + button);
		ShadowActivity.IntentForResult asked = asked(dialog);
		// Only a screen started with a non-negative request code gets the answer, or
		// RESULT_CANCELED with null data when answer is null.
		if (asked.requestCode >= 0) {
			shadowOf(dialog).receiveResult(asked.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
			UnityHost.idle();
		}
		return dialog;
	}

	@Test
	public void buttonLoginsEndInBlackDialogAndCancelsChangeNothing() throws Exception {
		String[] buttons = {"facebook", "google", "amazon", "vk", "twitter", "line"};
		BillingActivity.open(UnityHost.foreground(), LoginMainPage.class, null);
		UnityHost.idle(); // a result that comes before any button is tapped is ignored
		ReflectionHelpers.callInstanceMethod(Activity.class, UnityHost.foreground(), "onActivityResult",
				ClassParameter.from(int.class, 1), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		for (String button : buttons) {
			// Clearing the Amazon user makes the cancel run fail there too. Each cancel leaves the
			// dialog open, and each answered login finishes it and makes that type current.
			AmazonAuthorizationManager.signInAs(null, null, null);
			assertFalse(button, tap(button, null).isFinishing());
			AmazonAuthorizationManager.signInAs("u-" + button, "7", "tok-" + button);
			assertTrue(button, tap(button, answer("7", "u-" + button, "tok-" + button)).isFinishing());
			assertEquals("type." + button, AccountManager.getCurrentAccount().getType());
		}
		// Exactly one line per button: cancels here report nothing, and neither does the early
		// result.
		assertEquals(buttons.length, got.size());
		for (int i = 0; i < buttons.length; i++) {
			String b = buttons[i];
			assertEquals("1 action.login type." + b + ",u-" + b + ",7,tok-" + b + (b.equals("facebook") ? ",b" : ""), got.get(i));
		}
	}

	@Test
	public void lineAutoLoginWithoutCachedTokenOrProfileAsksAgain() throws Exception {
		tap("line", answer("3", "Lin", "tl"));
		for (String token : new String[] {"tl2", "tl3"}) {
			// setUp resets UnityHost but not got, which is why only the last line is checked.
			setUp(); // a restart: the LINE stand-in no longer holds the token
			if (token.equals("tl3")) { // a cached token whose profile request gives nothing
				// For tl3 the signed-in result holds the cached token tl2 but a null profile.
				LineLoginApi.signedIn = ReflectionHelpers.callConstructor(LineLoginResult.class,
						ClassParameter.from(LineCredential.class, new LineCredential(new LineAccessToken("tl2"))),
						ClassParameter.from(LineProfile.class, null));
			}
			UnityHost.step("login");
			Activity dialog = UnityHost.foreground();
			// Each round still opens a sign-in screen, and the reported token is the newly
			// answered one, not a cached one.
			shadowOf(dialog).receiveResult(asked(dialog).intent, Activity.RESULT_OK, answer("3", "Lin", token));
			UnityHost.idle();
			assertEquals("1 action.login type.line,Lin,3," + token, got.get(got.size() - 1));
		}
	}

	@Test
	public void startAndTempLoginsReportThroughDataCache() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LoginFacebook.getInstance().init(caller);
		for (Intent answer : new Intent[] {null, answer("5", "Ann", "fb").putExtra("profile", "{\"id\":\"5\",\"name\":\"Ann\"}")}) {
			LoginFacebook.getInstance().start();
			// The request code is read back from the screen start just made, and a null answer
			// gets result code 0.
			LoginFacebook.getInstance().onActivityResult(asked(caller).requestCode, answer == null ? 0 : Activity.RESULT_OK, answer);
		}
		UnityHost.idle();
		LoginAmazon.getInstance().init(caller);
		LoginAmazon.getInstance().start();
		AmazonAuthorizationManager.signInAs("a@x", "6", "az");
		LoginAmazon.getInstance().start();
		LoginGoogle google = LoginGoogle.getInstance();
		google.init(caller);
		// Google gets result code 0 every time, so only the returned intent decides the outcome. A
		// cancelled temp login reports nothing.
		for (byte type : new byte[] {LoginGoogle.TYPE_START, LoginGoogle.TYPE_TEMP_LOGIN}) {
			for (Intent answer : new Intent[] {null, answer("8", "g@x", "gt")}) {
				google.login(type);
				google.onActivityResult(asked(caller).requestCode, 0, answer);
			}
		}
		UnityHost.idle();
		// The facebook line ends in an empty field because this profile has no token_for_business.
		// Amazon's first start, with no user signed in, reports 0.
		assertEquals("[0 action.login, 1 action.login type.facebook,Ann,5,fb,, 0 action.login, 1 action.login type.amazon,a@x,6,az, "
				+ "0 action.start, 1 action.start, 1 action.login type.google,g@x,8,gt]", got.toString());
		// Amazon stays current even though the Google temp login succeeded after it.
		assertEquals("type.amazon", AccountManager.getCurrentAccount().getType());
	}

	@Test
	public void kakaoReportsLoginLogoutAndUnlink() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		LoginKakao kakao = LoginKakao.getInstance();
		kakao.init(caller);
		// The login calls on either side of the first signInAs produce a single Kim line between
		// them.
		kakao.login();
		Session.signInAs("k1", new MeV2Response(1, "Kim", "t1", "p1"));
		kakao.login();
		Session.signInAs("k2", new MeV2Response(2, "Lee", "t2", "p2"));
		kakao.loginChange();
		// Advances the main looper by 600 ms, so work scheduled within that time runs before
		// unlink.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The first unlink succeeds; the second gets 401,-401,session is closed.
		kakao.unlink();
		kakao.unlink();
		kakao.logout();
		Session.signInAs("k3", null); // the session opens, the profile request finds it closed
		kakao.login();
		assertEquals("[1 action.login type.kakao,Kim,1,k1,t1,p1, 1 action.login type.kakao,Lee,2,k2,t2,p2, "
				+ "1 action.unlink type.kakao, 0 action.unlink type.kakao,401,-401,session is closed, "
				+ "1 action.logout type.kakao, 0 action.login type.kakao,401,-401,session is closed]", got.toString());
	}
}
