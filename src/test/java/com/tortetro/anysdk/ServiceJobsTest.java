/*
 * Steps the jobs that act only on the device and inspects Robolectric shadows: alarms and
 * notifications, the clipboard, the soft keyboard, touch events on the decor view, the intents
 * UnityHost records, and package installs for the WeChat check and the package watcher.
 * lastIntent() gives the newest recorded intent, and install() adds a package to the shadow
 * package manager.
 */
package com.tortetro.anysdk;

import static com.unity3d.player.UnityHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs that stay on the device: notifications, clipboard, intents, touches, WeChat, the app watcher. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		start();
		app = RuntimeEnvironment.getApplication();
	}

	Intent lastIntent() {
		return otherIntents.get(otherIntents.size() - 1);
	}

	void install(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void notificationsScheduledShownAndCancelled() throws Exception {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		step("localLargeNotification Title Msg 2 0 0 30");
		step("localNotification Title Msg 5 0 0 30");
		// Only one alarm is pending after both calls, and its trigger time is about 30 minutes
		// ahead.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		// 30 * 60000 ms is 30 minutes, with 5000 ms allowed for the time the steps take.
		assertEquals(30 * 60000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
		// The alarm is fired by hand, then idled so the notification text "Msg" gets posted.
		alarm.operation.send();
		idle();
		assertEquals("Msg", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		// cancelNotification removes both the pending alarm and the posted notification.
		step("cancelNotification");
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void clipboardKeyboardIntentsTouchesAndStore() throws Exception {
		step("setCopy abc");
		step("getPaste");
		assertEquals("abc", last("OngetPasteCallback"));
		// Writing through U3DPasteboard changes what getPaste returns, just as setCopy did.
		MainActivity.U3DPasteboard("xyz");
		step("getPaste");
		assertEquals("xyz", last("OngetPasteCallback"));
		View decor = foreground().getWindow().getDecorView();
		InputMethodManager imm = app.getSystemService(InputMethodManager.class);
		// The keyboard is shown first so that hideKeyBoard has something to hide.
		imm.showSoftInput(decor, 0);
		step("hideKeyBoard");
		assertFalse(shadowOf(imm).isSoftInputVisible());
		step("openBrowser http://b.example");
		assertEquals("http://b.example", lastIntent().getDataString());
		step("callTheCustomService 10086");
		assertEquals(Intent.ACTION_CALL, lastIntent().getAction());
		assertEquals("tel:10086", lastIntent().getDataString());
		List<Integer> touches = new ArrayList<>();
		decor.setOnTouchListener((v, e) -> touches.add(e.getAction()));
		for (String touch : new String[]{"down 100 300", "move 110 310", "up 110 310"}) step(touch);
		// 0, 2 and 1 are MotionEvent's ACTION_DOWN, ACTION_MOVE and ACTION_UP, in the order the
		// steps sent them.
		assertEquals(Arrays.asList(0, 2, 1), touches);
		int started = otherIntents.size();
		step("installFreeStore missing.apk");
		// A missing asset starts no intent.
		assertEquals(started, otherIntents.size());
		step("installFreeStore ChannelInfo.xml");
		// An existing asset is copied to the cache dir and opened with the APK MIME type.
		assertEquals("application/vnd.android.package-archive", lastIntent().getType());
		assertTrue(new File(app.getCacheDir(), "ChannelInfo.xml").isFile());
	}

	@Test
	public void wechatAndIllegalAppWatch() throws Exception {
		step("init Game 0 false 0 0");
		step("RegisterWechat wx1");
		step("CheckWechat");
		// With the app not installed, CheckWechat replies "0" to the game object named at init;
		// after install, it replies "1".
		String[] reply = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertArrayEquals(new String[]{"Game", "OnWechatCheckCallback", "0"}, reply);
		install("com.tencent.mm");
		step("CheckWechat");
		assertEquals("1", last("OnWechatCheckCallback"));
		// the device shows the icon the manifest names
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
		step("ShareWechatTimeline t c i http://u.example");
		assertEquals("com.tencent.mm", lastIntent().getPackage());
		assertEquals("http://u.example", lastIntent().getStringExtra(Intent.EXTRA_TEXT));
		// The share intent targets that package, carries the URL as text and has non-empty
		// thumbnail bytes.
		assertTrue(lastIntent().getByteArrayExtra("thumbData").length > 0);
		step("StartCheckAcc com.speed.hack none");
		// Started while the package is absent, the watcher reports no error.
		assertNull(last("OnerrorCallback"));
		step("StopCheckAcc");
		install("com.speed.hack");
		// Once stopped, the watcher stays silent even after the package is installed and 5 s pass
		// on the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertNull(last("OnerrorCallback"));
		step("StartCheckAcc com.speed.hack none");
		// Restarted with the package present, the error names the package.
		assertTrue(last("OnerrorCallback").contains("com.speed.hack"));
	}
}
