// Working replacement for the vendor SDK's application class (com.snail.SnailApp), which can't be had: keeps the context the SDK needs, this run's life-cycle id and the SDK's answer listener.
package com.snail;

import android.app.Application;
import android.content.Context;

import com.snail.util.OnCallListener;

import java.util.UUID;

public class SnailApp extends Application
{
	private static Context context;
	private static String lifeCycleID;
	private static OnCallListener callListener;

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
		// one id for each start of the application process
		lifeCycleID = UUID.randomUUID().toString();
	}

	public static Context getContext()
	{
		return context;
	}

	public static String getLifeCycleID()
	{
		return lifeCycleID;
	}

	/** The listener that hears of SDK work nobody else was handed for: failed statistics, an illegal app found. */
	public static void setCallListener(OnCallListener listener)
	{
		callListener = listener;
	}

	public static OnCallListener getCallListener()
	{
		return callListener;
	}
}
