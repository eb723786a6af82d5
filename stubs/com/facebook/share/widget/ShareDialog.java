// Stand-in for the Facebook SDK's ShareDialog: asks the user, through an activity result (request code
// 64207, action com.facebook.stand_in.SHARE, the content as extras), to post; the result may carry post_id or error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class ShareDialog {
	public static final int REQUEST_CODE = 64207;
	public static final String ACTION = "com.facebook.stand_in.SHARE";
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
			if (CallbackManager.Impl.agreed(callback, resultCode, data)) {
				callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
			}
		});
	}

	public void show(Bundle content) {
		activity.startActivityForResult(new Intent(ACTION).putExtras(content), REQUEST_CODE);
	}
}
