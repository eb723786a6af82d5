// Stand-in for the Facebook SDK's AppInviteDialog: asks the user, through an activity result (request code
// 64208, action com.facebook.stand_in.APP_INVITE, extras app_link_url and preview_image_url), to invite friends.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class AppInviteDialog {
	public static final int REQUEST_CODE = 64208;
	public static final String ACTION = "com.facebook.stand_in.APP_INVITE";
	private final Activity activity;

	public AppInviteDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
			if (CallbackManager.Impl.agreed(callback, resultCode, data)) {
				callback.onSuccess(new Result());
			}
		});
	}

	public void show(String appLinkUrl, String previewImageUrl) {
		activity.startActivityForResult(new Intent(ACTION).putExtra("app_link_url", appLinkUrl)
				.putExtra("preview_image_url", previewImageUrl), REQUEST_CODE);
	}

	public static final class Result {
	}
}
