/*
 * Robolectric tests that send payment-order sessions through HttpApp to a BillingServer started
 * for each test, then check what the server received: the app-id header, the parameters and their
 * MD5 signature. setUp points DataCache's hosts at that server, fills in game, server and product,
 * and sets the live and sandbox id/key pairs. It also makes a random account current, which gives
 * every request the aid 9r1. A second test stacks dialog pages on BillingActivity and pops them
 * with back.
 */
package com.cyrorel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.data.ImportParams;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.abroad.AbstractEmptyDialogPage;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.base.BillingSecurityAbroad;
import com.cyrorel.session.payment.CreateCardOrderSession;
import com.cyrorel.session.payment.GooglePlayOrderSession;
import com.cyrorel.util.Res;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BillingServer;

@RunWith(RobolectricTestRunner.class)
public class SessionAndPageTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test sees only its own requests and
	 * orders.
	 */
	BillingServer server;

	@Before
	public void setUp() throws Exception {
		server = BillingServer.start();
		MyEngine.getEngine().setContext(RuntimeEnvironment.getApplication());
		DataCache c = DataCache.getInstance();
		c.hostParams = new HostParams();
		c.hostParams.hostAbroad = server.url();
		c.hostParams.hostFeedback = server.url() + "/actionimp.json";
		c.gameId = "40";
		c.serverId = "7";
		c.importParams = new ImportParams();
		c.importParams.productId = "gem1";
		// Live pair 11/k11 and sandbox pair 22/k22; DataCache.isSandbox picks which one signs a
		// request and goes in h_appid.
		BillingSecurityAbroad.security.appId = "11";
		BillingSecurityAbroad.security.appKey = "k11";
		BillingSecurityAbroad.securitySandbox.appId = "22";
		BillingSecurityAbroad.securitySandbox.appKey = "k22";
		AccountManager.setCurrentAccount(CoreTest.account("type.random", "r1", "p1"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The one-element array lets the anonymous listener hand its result back to this method.
	 */
	HttpResult send(HttpSession session) throws Exception {
		final HttpResult[] got = new HttpResult[1];
		HttpApp app = new HttpApp(RuntimeEnvironment.getApplication());
		app.setOnHttpResultListener(new OnHttpResultListener() {
			public void onHttpResult(HttpResult r) { got[0] = r; }
		});
		app.request(session);
		// The loop idles the main looper between 10 ms sleeps, for at most 500 rounds, so a result
		// posted there reaches the listener. If nothing arrives, got[0] stays null and the next
		// line throws.
		for (int i = 0; got[0] == null && i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checks that the delivered result belongs to the session just sent.
		assertSame(session, got[0].getHttpSession());
		return got[0];
	}

	/**
	 * Rebuilds the expected signature as MD5 of the id, then each named parameter's value in the
	 * given order, then the key. With the sandbox pair the input starts 22 9r1 and ends k22,
	 * joined without separators.
	 */
	String signature(BillingServer.Request r, String id, String key, String... names) throws Exception {
		JSONObject p = r.billingParams();
		StringBuilder sb = new StringBuilder(id);
		for (String n : names) sb.append(p.getString(n));
		return BillingEncode.MD5(sb.append(key).toString());
	}

	@Test
	public void paymentOrdersAreSigned() throws Exception {
		DataCache.getInstance().isSandbox = true;
		DataCache.getInstance().billingVersion = BillingVersion.GOOGLE;
		HttpResult result = send(new CreateCardOrderSession(206));
		BillingServer.Request r = server.last("/json/payment/points/order/card/create.post");
		JSONObject p = r.billingParams();
		assertEquals("22", r.headers.get("h_appid"));
		// The note parameter is itself JSON text, so it is parsed a second time to read dvcty.
		assertEquals("1140 gem1 9r1 android", p.get("paymentId") + " " + p.get("cardCode") + " " + p.get("aid") + " " + new JSONObject(p.getString("note")).get("dvcty"));
		assertEquals(signature(r, "22", "k22", "aid", "serverId", "paymentId", "cardCode", "number", "clientIp", "note"), p.get("signature"));
		// The response data is JSON text carrying the new orderId, and the server records that
		// order as unpaid.
		String orderId = new JSONObject((String) result.getHttpSession().getResponseData()).getString("orderId");
		assertEquals("unpaid", server.orders.get(orderId).get("state"));

		// Switching to live and DEFAULT changes the header to 11, drops note, and uses a different
		// field list for the signature.
		DataCache.getInstance().isSandbox = false;
		DataCache.getInstance().billingVersion = BillingVersion.DEFAULT;
		assertTrue(send(new GooglePlayOrderSession()).isSuccess());
		r = server.last("/json/payment/googleplay/prepurchase.post");
		p = r.billingParams();
		assertEquals("11", r.headers.get("h_appid"));
		assertFalse(p.has("note"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), p.get("packageName"));
		assertEquals(signature(r, "11", "k11", "aid", "packageName", "productId", "teamId", "clientIp"), p.get("signature"));
	}

	/**
	 * PageA has no alert_text_message view, while PageB inflates alert_dialog, which has one.
	 * Finding that id therefore tells which page is on top.
	 */
	public static class PageA extends AbstractEmptyDialogPage {
	}

	public static class PageB extends AbstractDialogPage {
		public int createLayoutId() {
			return Res.getLayoutId("alert_dialog");
		}
	}

	@Test
	public void pagesStackOnBillingActivity() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class)
				.putExtra("page", PageA.class.getName());
		ActivityController<BillingActivity> c = Robolectric.buildActivity(BillingActivity.class, intent).setup();
		BillingActivity a = c.get();
		int message = Res.getViewId("alert_text_message");
		assertNull(a.findViewById(message));
		// forward pushes PageB over PageA. Back pops it without finishing, because PageA is still
		// below.
		a.forward(PageB.class);
		assertNotNull(a.findViewById(message));
		a.onBackPressed();
		assertNull(a.findViewById(message));
		assertFalse(a.isFinishing());
		a.forward(PageB.class);
		// With the stack cleared, back has no page to return to and finishes the activity.
		a.clearAllPageStack();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
