/*
 * Drives the app under Robolectric from a script file, acting as the Unity engine and the player.
 * run takes the script path from the system property, start resets shared state and builds
 * MainActivity, and each script line then goes through step. step either acts on the screen (tap,
 * type, back, screen) or calls a static MainActivity method by reflection. After each step,
 * waitFor runs the main looper, builds activities the app started and waits until new threads and
 * HTTP calls go quiet. The activities list is shared by foreground, find and roots, so start must
 * run before any step: foreground falls back to activities.get(0).
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.net.http.HttpApp;
import com.facebook.AccessToken;
import com.kakao.auth.Session;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.tortetro.anysdk.MainActivity;
import com.twitter.sdk.android.core.TwitterCore;
import com.vk.sdk.VKSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.BillingServer;

/**
 * Does Unity's part: builds SnailApplication and MainActivity, calls MainActivity's static methods
 * as Unity script does, and plays the player's taps. Run a script with
 * mvn test -Dtest=UnityHost -Dscript=examples/login.script
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/**
	 * Created once per JVM by start and then reused; each later start clears its recorded
	 * requests, accounts, orders, feedback and paid flag instead of starting a new server.
	 */
	public static BillingServer server;
	/** Started activities of other apps (browser, installer, sign-in screens), kept for a look. */
	public static final List<Intent> otherIntents = new ArrayList<>();
	/**
	 * This app's activities in launch order: index 0 is the MainActivity that start builds, and
	 * launchStarted appends the rest.
	 */
	private static final List<Activity> activities = new ArrayList<>();

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script", "");
		// An unset property gives the empty default, which is refused before any state is touched.
		if (script.isEmpty()) throw new IllegalArgumentException("give -Dscript=<file>");
		start();
		script(script);
	}

	/** Every step of a script file; blank lines and lines starting with # are skipped. */
	public static void script(String file) throws Exception {
		// The whole file is read first; a step that throws stops the rest of the script.
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
			System.out.println("> " + line);
			step(line);
		}
	}

	/** A fresh process: the billing-server stand-in, the settings pointed at it, MainActivity. */
	public static void start() throws Exception {
		if (server == null) server = BillingServer.start();
		server.requests.clear();
		server.accounts.clear();
		server.orders.clear();
		server.feedback.clear();
		server.paid = false;
		// nobody signed in to the sign-in stand-ins that a test's own call answers for
		AmazonAuthorizationManager.signInAs(null, null, null);
		Session.signInAs(null, null);
		Session.getCurrentSession().close();
		AccessToken.setCurrentAccessToken(null);
		VKSdk.logout();
		LineLoginApi.signedIn = null;
		TwitterCore.getInstance().getSessionManager().clearActiveSession();
		// Nulling the private static instance field drops the earlier DataCache before hostParams
		// is set on whatever getInstance returns.
		Field instance = DataCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		HostParams hostParams = new HostParams();
		hostParams.hostAbroad = server.url();
		hostParams.hostFeedback = server.url() + "/actionimp.json";
		DataCache.getInstance().hostParams = hostParams;
		// FileProvider keeps the cache folder of the first process's app
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		// Static fields keep their values between start calls, so they are set again each time.
		MainActivity.GAME_OBJECT = "MessageName";
		MainActivity.SDK_TYPE = 0;
		// Clearing the recorded Unity messages makes last() see only this run's.
		UnityPlayer.messages.clear();
		otherIntents.clear();
		activities.clear();
		// setup() takes the activity through its lifecycle up to visible; idle then lets posted
		// work and the threads it started settle.
		activities.add(Robolectric.buildActivity(MainActivity.class).setup().get());
		idle();
	}

	/** One script line: a MainActivity static method with its arguments, or a player step. */
	public static void step(String line) throws Exception {
		// A quoted part stays one word, e.g. type name "Ann Lee" gives [type, name, Ann Lee].
		List<String> words = split(line);
		String command = words.get(0);
		// Threads alive now are left out of the wait, so waitFor only waits on threads this step
		// started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		if (command.equals("tap")) {
			// "tap list 2" clicks row 2 of a list. "tap ok" gives position -1, so find looks up
			// match 0 and it is clicked. On a view that is not a list, "tap button 1" clicks the
			// second shown view with that id.
			int position = words.size() > 2 ? Integer.parseInt(words.get(2)) : -1;
			View view = find(words.get(1), Math.max(position, 0));
			if (view instanceof AdapterView && position >= 0) {
				AdapterView<?> list = (AdapterView<?>) view;
				// The row view is built by the adapter with no recycled view rather than taken
				// from the screen, so a row that is not laid out can still be clicked.
				list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
			} else {
				view.performClick();
			}
		} else if (command.equals("type")) {
			((TextView) find(words.get(1), 0)).setText(words.size() > 2 ? words.get(2) : "");
		} else if (command.equals("back")) {
			Dialog dialog = dialog();
			// The newest showing dialog gets Back first; only with none does the foreground
			// activity get it.
			if (dialog != null) dialog.onBackPressed(); else foreground().onBackPressed();
		} else if (command.equals("screen")) {
			List<String> texts = new ArrayList<>();
			for (View root : roots()) texts(root, texts);
			System.out.println("screen: " + texts);
		} else {
			call(command, words.subList(1, words.size()));
		}
		waitFor(before);
	}

	public static Activity foreground() {
		// Newest first, skipping finishing activities; if all are finishing, the first one is
		// returned.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) return activities.get(i);
		}
		return activities.get(0);
	}

	/** Text of the last message Unity got on that method, or null. */
	public static String last(String method) {
		synchronized (UnityPlayer.messages) {
			// Newest entry first; in each entry, index 1 holds the method name and index 2 the
			// text.
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				if (UnityPlayer.messages.get(i)[1].equals(method)) return UnityPlayer.messages.get(i)[2];
			}
		}
		return null;
	}

	public static void idle() {
		// Every current thread counts as old, so only the looper, HttpApp and threads started
		// during the wait can hold it up.
		waitFor(Thread.getAllStackTraces().keySet());
	}

	/** Runs the main looper until the threads started since 'before' are done working (10 s at most). */
	private static void waitFor(Set<Thread> before) {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		// The wait ends only after 3 quiet passes in a row, each followed by a 20 ms sleep, so at
		// least about 60 ms, or when the 10 s deadline passes.
		while (System.currentTimeMillis() < end && quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			// A newly launched activity may have posted work of its own, so a launch counts as
			// busy, as does HttpApp.pending() above zero.
			boolean busy = launchStarted() || HttpApp.pending() > 0;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				Thread.State state = thread.getState();
				// Only new non-daemon threads that are RUNNABLE or BLOCKED count; a thread waiting
				// or sleeping, e.g. parked on a queue, does not keep the wait going.
				if (!before.contains(thread) && !thread.isDaemon() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) busy = true;
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once.
				return;
			}
		}
	}

	/** Activities of this app that were started become the foreground, as Android would do. */
	private static boolean launchStarted() {
		boolean launched = false;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so every started intent is
		// handled once.
		while ((intent = app.getNextStartedActivity()) != null) {
			String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
			// An intent with no component gives "" and, like other packages, is only recorded in
			// otherIntents.
			if (name.startsWith("com.cyrorel.") || name.startsWith("com.tortetro.")) {
				try {
					// The activity is built with its intent, so getIntent sees the caller's
					// extras.
					activities.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get());
					launched = true;
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else {
				otherIntents.add(intent);
			}
		}
		return launched;
	}

	private static void call(String name, List<String> args) throws Exception {
		// The first public method whose name and argument count match is called. invoke gets a
		// null receiver, so a non-static match throws.
		for (Method method : MainActivity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.size()) continue;
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String arg = args.get(i);
				// The word null passes null, and "a,b" passes {"a","b"} to a String[] parameter.
				// Words for int, boolean and float are parsed, and every other type gets the raw
				// string.
				if (arg.equals("null")) values[i] = null;
				else if (types[i] == int.class) values[i] = Integer.parseInt(arg);
				else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(arg);
				else if (types[i] == float.class) values[i] = Float.parseFloat(arg);
				else if (types[i] == String[].class) values[i] = arg.split(",");
				else values[i] = arg;
			}
			Object result = method.invoke(null, values);
			if (method.getReturnType() != void.class) System.out.println(name + " returned " + result);
			return;
		}
		throw new IllegalArgumentException("MainActivity has no static " + name + " with " + args.size() + " arguments");
	}

	private static Dialog dialog() {
		// The list may hold dialogs that are no longer showing, so each is checked, newest first.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	/** Where the player looks: the open dialog, an open popup, then the foreground activity. */
	private static List<View> roots() {
		List<View> roots = new ArrayList<>();
		// A dialog's matches are collected first, so index 0 picks a dialog's view over one in the
		// activity behind it.
		if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
		// Only the most recent popup is looked at.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
		roots.add(foreground().getWindow().getDecorView());
		return roots;
	}

	private static View find(String idName, int index) {
		Activity activity = foreground();
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		List<View> found = new ArrayList<>();
		for (View root : roots()) collect(root, id, found);
		// A matching list is returned whatever the index, because the index then names a row, not
		// a match.
		if (!found.isEmpty() && found.get(0) instanceof AdapterView) return found.get(0);
		if (found.size() <= index) throw new IllegalArgumentException("no view " + idName + " [" + index + "] on screen");
		return found.get(index);
	}

	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id && view.isShown()) found.add(view);
		// A list that matched is not searched further, so its rows with the same id are not
		// collected.
		if (view instanceof ViewGroup && !(view instanceof AdapterView && view.getId() == id)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
		}
	}

	private static void texts(View view, List<String> texts) {
		// A hidden view hides its whole subtree.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/**
	 * Quote marks switch quoting and are dropped. "" still makes an empty word, so type field ""
	 * gives [type, field, ""]. Runs of unquoted spaces make no empty words.
	 */
	private static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.trim().toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (word == null) word = new StringBuilder();
			} else if (c == ' ' && !quoted) {
				if (word != null) words.add(word.toString());
				word = null;
			} else {
				if (word == null) word = new StringBuilder();
				word.append(c);
			}
		}
		if (word != null) words.add(word.toString());
		return words;
	}
}
