// Working replacement for the vendor SDK's device and system helper (com.snail.util.SnailUtil), which can't be had: device facts from Android APIs, /proc and /sys; real intents; the crash catcher; the illegal-app watcher.
package com.snail.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.snail.SnailApp;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class SnailUtil
{
	private static final String TAG = "SnailUtil";
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static String sceneID = "";
	private static Runnable illegalAppWatcher;

	private static Context context()
	{
		return SnailApp.getContext();
	}

	public static String getAppPackage()
	{
		return context().getPackageName();
	}

	public static String getAppVersion() throws PackageManager.NameNotFoundException
	{
		return context().getPackageManager().getPackageInfo(getAppPackage(), 0).versionName;
	}

	public static long getFreeMemorySize()
	{
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem;
	}

	/** MemTotal of /proc/meminfo, in bytes. */
	public static long getTotalMemory()
	{
		for (String line : readFile("/proc/meminfo").split("\n"))
		{
			if (line.startsWith("MemTotal:"))
				return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
		}
		return 0;
	}

	public static int getNumCores()
	{
		String[] names = new File("/sys/devices/system/cpu/").list();
		int cores = 0;
		for (int i = 0; names != null && i < names.length; i++)
		{
			if (names[i].matches("cpu\\d+"))
				cores++;
		}
		return cores;
	}

	public static String getCurCpuFreq()
	{
		return cpuFreq("scaling_cur_freq");
	}

	public static String getMaxCpuFreq()
	{
		return cpuFreq("cpuinfo_max_freq");
	}

	public static String getMinCpuFreq()
	{
		return cpuFreq("cpuinfo_min_freq");
	}

	/** In kHz, or null where the kernel doesn't tell. */
	private static String cpuFreq(String name)
	{
		String value = readFile("/sys/devices/system/cpu/cpu0/cpufreq/" + name).trim();
		return value.isEmpty() ? null : value;
	}

	/** The "Hardware" line of /proc/cpuinfo (ARM), else "model name" (x86), else null. */
	public static String getCpuName()
	{
		String hardware = null, model = null;
		for (String line : readFile("/proc/cpuinfo").split("\n"))
		{
			String[] pair = line.split(":", 2);
			if (pair.length < 2)
				continue;
			if (pair[0].trim().equals("Hardware"))
				hardware = pair[1].trim();
			else if (pair[0].trim().equals("model name") && model == null)
				model = pair[1].trim();
		}
		return hardware != null ? hardware : model;
	}

	/** The file's text, or "" when it can't be read. */
	private static String readFile(String path)
	{
		try
		{
			return new String(HttpUtil.read(new FileInputStream(path)), "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static String getMacAddress()
	{
		return ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}

	public static String getDeviceID()
	{
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getBatteryLevel()
	{
		return ((BatteryManager) context().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	public static boolean isNetworkAvailable()
	{
		NetworkInfo info = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 0 no network, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G, 6 any other (ethernet ...). */
	public static int getNetWorkType(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return 6;
		switch (info.getSubtype())
		{
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4;
			case TelephonyManager.NETWORK_TYPE_NR:
				return 5;
			default:
				return 3;
		}
	}

	public static String getOSName()
	{
		return "Android";
	}

	public static String getOSVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceName()
	{
		return Build.MODEL;
	}

	public static void setSceneID(String sceneId)
	{
		sceneID = sceneId;
	}

	public static void hideKeyBoard()
	{
		Activity activity = UnityPlayer.currentActivity;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void openBrowser(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void ActionCall(Context context, String tel)
	{
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * An uncaught exception on any thread is posted to the error URL (stack, scene, device and the
	 * CatcherInfo values) before the handler that was there before takes it (on Android: ends the process).
	 */
	public static void initExceptionCatcher(final Context context, final CatcherInfo info, final boolean openSubmitPhoneNumber)
	{
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		if (before instanceof Catcher)
			return;
		Thread.setDefaultUncaughtExceptionHandler(new Catcher()
		{
			public void uncaughtException(Thread thread, Throwable e)
			{
				StringWriter stack = new StringWriter();
				e.printStackTrace(new PrintWriter(stack));
				final Map<String, String> params = HttpUtil.params("gameId", info.gameId, "gameName", info.gameName, "channelName", info.channelName,
						"channelID", info.channelID, "roleName", info.roleName, "account", info.account, "sceneId", sceneID, "thread", thread.getName(),
						"deviceName", getDeviceName(), "osVersion", getOSVersion(), "appVersion", version(), "error", stack.toString());
				if (openSubmitPhoneNumber)
					params.put("phoneNumber", phoneNumber(context));
				// the crashed thread may be the main thread, where Android allows no network
				Thread send = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							HttpUtil.exchange(info.errorUrl, HttpUtil.form(params).getBytes(), "application/x-www-form-urlencoded");
						}
						catch (Exception failed)
						{
							Log.e(TAG, "crash report failed: " + failed);
						}
					}
				});
				send.start();
				try
				{
					send.join(10000);
				}
				catch (InterruptedException ignored)
				{
				}
				if (before != null)
					before.uncaughtException(thread, e);
			}
		});
	}

	private abstract static class Catcher implements Thread.UncaughtExceptionHandler
	{
	}

	private static String version()
	{
		try
		{
			return getAppVersion();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** The phone number where the app may read it, else "". */
	private static String phoneNumber(Context context)
	{
		try
		{
			String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return number == null ? "" : number;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Checks now and then every 5 s whether an app of cantInstalls is installed or one of cantRuns
	 * is running; the first found goes to SnailApp's listener as {"code":-2,"message":package} and
	 * the watch ends.
	 */
	public static void startIllegalAppWatcher(final Context context, final String[] cantInstalls, final String[] cantRuns)
	{
		stopIllegalAppWatcher();
		illegalAppWatcher = new Runnable()
		{
			public void run()
			{
				String found = findIllegalApp(context, cantInstalls, cantRuns);
				if (found == null)
				{
					mainHandler.postDelayed(this, 5000);
				}
				else
				{
					illegalAppWatcher = null;
					if (SnailApp.getCallListener() != null)
						SnailApp.getCallListener().onCallback(HttpUtil.error(-2, found));
				}
			}
		};
		mainHandler.post(illegalAppWatcher);
	}

	public static void stopIllegalAppWatcher()
	{
		if (illegalAppWatcher != null)
			mainHandler.removeCallbacks(illegalAppWatcher);
		illegalAppWatcher = null;
	}

	private static String findIllegalApp(Context context, String[] cantInstalls, String[] cantRuns)
	{
		for (String name : cantInstalls)
		{
			try
			{
				context.getPackageManager().getPackageInfo(name, 0);
				return name;
			}
			catch (PackageManager.NameNotFoundException notInstalled)
			{
			}
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses())
		{
			for (String name : cantRuns)
			{
				if (process.processName.equals(name))
					return name;
			}
		}
		return null;
	}
}
