// Working replacement for the vendor SDK's local notifications (com.snail.pushservice.TimerNotification), which can't be had: AlarmManager alarms that NotificationReceiver turns into notifications.
package com.snail.pushservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.Calendar;

public class TimerNotification
{
	private static final String CHANNEL = "snail";
	private final Context context;
	private int icon, largeIcon;
	private String title, message;

	private TimerNotification(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/** What is scheduled is kept by AlarmManager and the preferences, so each caller may have its own. */
	public static TimerNotification getInstance(Context context)
	{
		return new TimerNotification(context);
	}

	public void setNotification(int icon, String title, String message)
	{
		setNotification(icon, 0, title, message);
	}

	public void setNotification(int icon, int largeIcon, String title, String message)
	{
		this.icon = icon;
		this.largeIcon = largeIcon;
		this.title = title;
		this.message = message;
	}

	public void notifyAt(int hour, int minute)
	{
		schedule(next(0, hour, minute), 0);
	}

	public void notifyAfterMinutes(int minutes)
	{
		schedule(System.currentTimeMillis() + minutes * 60000L, 0);
	}

	public void notifyEverydayAt(int hour, int minute)
	{
		schedule(next(0, hour, minute), AlarmManager.INTERVAL_DAY);
	}

	/** week as Calendar.DAY_OF_WEEK: 1 Sunday ... 7 Saturday. */
	public void notifyWeeklyAt(int week, int hour, int minute)
	{
		schedule(next(week, hour, minute), 7 * AlarmManager.INTERVAL_DAY);
	}

	/** Cancels every alarm scheduled so far and takes down the notifications shown. */
	public void cancelNotification()
	{
		SharedPreferences prefs = context.getSharedPreferences("snail_notification", Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int id = 0; id < prefs.getInt("count", 0); id++)
		{
			alarms.cancel(PendingIntent.getBroadcast(context, id, new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE));
		}
		prefs.edit().putInt("count", 0).apply();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** The next time, from now, at hour:minute (on that day of the week when week > 0). */
	private static long next(int week, int hour, int minute)
	{
		Calendar at = Calendar.getInstance();
		if (week > 0)
			at.set(Calendar.DAY_OF_WEEK, week);
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		while (at.getTimeInMillis() <= System.currentTimeMillis())
		{
			at.add(week > 0 ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_YEAR, 1);
		}
		return at.getTimeInMillis();
	}

	/** Each alarm has its own request code (kept in preferences) so that a new one doesn't replace the last. */
	private void schedule(long at, long repeat)
	{
		SharedPreferences prefs = context.getSharedPreferences("snail_notification", Context.MODE_PRIVATE);
		int id = prefs.getInt("count", 0);
		prefs.edit().putInt("count", id + 1).apply();
		Intent intent = new Intent(context, NotificationReceiver.class).putExtra("id", id).putExtra("icon", icon).putExtra("largeIcon", largeIcon)
				.putExtra("title", title).putExtra("message", message);
		PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (repeat == 0)
			alarms.set(AlarmManager.RTC_WAKEUP, at, operation);
		else
			alarms.setRepeating(AlarmManager.RTC_WAKEUP, at, repeat, operation);
	}

	/** Shows one notification that opens the game when tapped. */
	static void show(Context context, int id, int icon, int largeIcon, String title, String message)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(message).setAutoCancel(true);
		if (largeIcon != 0)
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null)
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		manager.notify(id, builder.build());
	}
}
