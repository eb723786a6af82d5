// Working replacement for the vendor SDK's device-kind helper (com.snail.util.PhoneUtil), which can't be had: "pad" or "phone" from the screen size.
package com.snail.util;

import android.content.res.Configuration;

import com.snail.SnailApp;

public class PhoneUtil
{
	public static String getDeviceType()
	{
		int size = SnailApp.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
	}
}
