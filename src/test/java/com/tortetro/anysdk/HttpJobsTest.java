/*
 * Starts an HTTP server on a free loopback port that records each request as "METHOD URI BODY" and
 * answers "ok " plus the path. The tests step the jobs that take a URL and check both what arrived
 * and what the callback received. The push service test uses a plain ServerSocket instead. The
 * crash test puts back the earlier default uncaught-exception handler afterwards.
 */
package com.tortetro.anysdk;

import static com.unity3d.player.UnityHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs that send to an address Unity gives: what arrived there and what Unity got back. */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
	HttpServer server;
	String url;
	/**
	 * Synchronized because the server's handler threads add entries while the test thread reads
	 * them.
	 */
	final List<String> got = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void setUp() throws Exception {
		start();
		// Port 0 lets the system choose a free port, and url is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// A GET without a body records as "GET /update?v=1 ", with a trailing space.
			got.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + new String(x.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] answer = ("ok " + x.getRequestURI().getPath()).getBytes();
			x.sendResponseHeaders(200, answer.length);
			x.getResponseBody().write(answer);
			x.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	String got(String path) {
		// Splitting on space or "?" makes index 1 the bare path, so "POST /up?id=7... zipdata"
		// matches "/up"; the first match wins, and null means nothing arrived.
		for (String request : got) if (request.split("[ ?]")[1].equals(path)) return request;
		return null;
	}

	@Test
	public void updateNetworkStateAndLagReport() throws Exception {
		step("checkUpdate " + url + "/update?v=1");
		assertEquals("ok /update", last("OnUpdateVersionCallback"));
		assertEquals("GET /update?v=1 ", got("/update"));
		step("upNetWorkState " + url + "/net p c 1.0 t 9");
		assertEquals("ok /net", last("OnupNetWorkStateCallback"));
		// The positional arguments become form fields: p is parmess, c is channel, 1.0 is version,
		// t is type and 9 is gameId.
		assertTrue(got("/net").contains("gameId=9&channel=c&version=1.0&type=t&parmess=p"));
		step("sendkartunToServer " + url + "/lag?ms=300");
		assertEquals("ok /lag", last("OnsendkartunToServerCallback"));
	}

	@Test
	public void fileUploadTakesOnlyADecimalZipSize() throws Exception {
		File file = File.createTempFile("log", ".zip");
		Files.write(file.toPath(), "zipdata".getBytes());
		// The "2kb" call sends nothing and only the call with the decimal size 2048 arrives, hence
		// exactly one request.
		step("sendFileToServer " + file + " 7 2kb " + url + "/up");
		step("sendFileToServer " + file + " 7 2048 " + url + "/up");
		assertEquals(1, got.size());
		// id, zipSize and the file name go in the query, and the raw file bytes are the body.
		assertEquals("POST /up?id=7&zipSize=2048&fileName=" + file.getName() + " zipdata", got("/up"));
		assertEquals("ok /up", last("OnsendFileToServerCallback"));
	}

	@Test
	public void registerAndStatistics() throws Exception {
		step("initRegisterServerAddress " + url + "/reg");
		// commonRegister posts to the base address set by initRegisterServerAddress plus
		// "/commonRegister".
		step("commonRegister 138 pw aid apw t seed 9 c 138");
		assertEquals("ok /reg/commonRegister", last("OncommonRegisterCallback"));
		assertTrue(got("/reg/commonRegister").contains("mobile=138&password=pw&accessID=aid"));
		step("resume c acc 9 720p");
		assertTrue(got("/reg/resume").contains("channelID=c&account=acc"));
		step("dataCollectionInit 9 1 10.0.0.1 acc role c " + url + "/log 720p");
		step("collectLogin true 5");
		assertTrue(got("/log").contains("event=login&gameId=9&serverId=1"));
		assertTrue(got("/log").contains("isSuccess=true&actTime=5"));
	}

	@Test
	public void pushServiceTalksToItsHost() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		// The backlog is 1 and the timeout is 10 s, so accept fails instead of hanging if the
		// service never connects.
		ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		host.setSoTimeout(10000);
		step("StartPushService key 127.0.0.1 " + host.getLocalPort());
		Socket client = host.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
		// The first line the service sends is the key and the device id separated by a space.
		assertEquals("key dev1", in.readLine());
		client.getOutputStream().write("gift\n".getBytes());
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// The notification appears asynchronously, so this polls up to 100 times 50 ms, which is 5
		// s.
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) Thread.sleep(50);
		assertEquals("gift", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		step("StopPushService");
		// After StopPushService the connection is closed, so read returns -1.
		assertEquals(-1, in.read());
		host.close();
	}

	@Test
	public void uncaughtExceptionGoesToTheErrorUrl() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			step("initExceptionCatcher " + url + "/err up nat 9 game c role acc false 1");
			step("changeScene castle");
			// The exception reaches the default handler installed by initExceptionCatcher, which
			// posts to /err with the account, the scene from changeScene and the form-encoded
			// message.
			Thread thread = new Thread(() -> { throw new IllegalStateException("boom"); });
			thread.start();
			thread.join();
			assertTrue(got("/err").contains("account=acc&sceneId=castle"));
			assertTrue(got("/err").contains("IllegalStateException%3A+boom"));
			// Both crash jobs surface their exceptions through step, with the RuntimeException
			// carrying the message "crash test".
			assertEquals("crash test", assertThrows(RuntimeException.class, () -> step("crash")).getMessage());
			assertThrows(IllegalStateException.class, () -> step("crashForNative"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void twitterSharesTextLinkAndImage() throws Exception {
		step("shareTwitter hi " + url + "/img.jpg http://l");
		Intent share = otherIntents.get(otherIntents.size() - 1);
		assertEquals("hi http://l", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotNull(got("/img.jpg"));
	}
}
