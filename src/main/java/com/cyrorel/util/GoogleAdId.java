package com.cyrorel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Keeps this device's advertising id as the UUID in BillingConfiguration, then calls back on the
 * main thread. Without Google Play services the device's ANDROID_ID stands for it.
 */
public class GoogleAdId {

	public interface OnCompleteListener {
		void onComplete();
	}

	public GoogleAdId(Context context, final OnCompleteListener listener) {
		BillingConfiguration config = new BillingConfiguration(context);
		if (TextUtils.isEmpty(config.getUUID())) {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!TextUtils.isEmpty(id)) {
				config.setUUID(id);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete();
			}
		});
	}
}
