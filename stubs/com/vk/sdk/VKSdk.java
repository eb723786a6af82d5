// Stand-in for the VK Android SDK's VKSdk: login opens the VK login screen for a result; a result intent with RESULT_OK and extras "token", "id", "email" (optional "expires_in", seconds) becomes the current token, anything else is a cancel.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {
	public static final int LOGIN_REQUEST_CODE = 7301;
	private static int appId;

	public static void customInitialize(Context context, int appId, String apiVersion) {
		VKSdk.appId = appId;
	}

	public static void login(Activity activity, String... scope) {
		Intent intent = new Intent("com.vk.sdk.LOGIN");
		intent.putExtra("client_id", appId);
		intent.putExtra("scope", TextUtils.join(",", scope));
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	public static void logout() {
		VKAccessToken.current = null;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
		if (requestCode != LOGIN_REQUEST_CODE) return false;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
			long expiresIn = data.getLongExtra("expires_in", 0);
			VKAccessToken.current = new VKAccessToken(data.getStringExtra("token"), data.getStringExtra("id"),
					data.getStringExtra("email"), expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
			callback.onResult(VKAccessToken.current);
		} else {
			callback.onError(new VKError(VKError.VK_CANCELED));
		}
		return true;
	}
}
