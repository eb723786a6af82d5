// Part of the working replacement for the vendor SDK's local notifications (com.snail.pushservice): AlarmManager wakes this receiver, which shows the notification TimerNotification scheduled.
package com.snail.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		TimerNotification.show(context, intent.getIntExtra("id", 0), intent.getIntExtra("icon", 0), intent.getIntExtra("largeIcon", 0),
				intent.getStringExtra("title"), intent.getStringExtra("message"));
	}
}
