// Stand-in for Twitter Kit's TwitterAuthClient: authorize opens the Twitter login screen for a result; a result intent with RESULT_OK and extras "token", "id" (digits), "name" becomes the active session, anything else is a cancel.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
	public static final int REQUEST_CODE = 7302;
	private Callback<TwitterSession> callback;

	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		this.callback = callback;
		Intent intent = new Intent("com.twitter.sdk.android.core.identity.OAUTH");
		intent.putExtra("consumer_key", TwitterCore.getInstance().getAuthConfig().getConsumerKey());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || callback == null) return;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
			TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra("token")),
					Long.parseLong(data.getStringExtra("id")), data.getStringExtra("name"));
			TwitterCore.getInstance().getSessionManager().setActiveSession(session);
			callback.success(new Result<TwitterSession>(session));
		} else {
			callback.failure(new TwitterException("Authorization failed, request was canceled."));
		}
	}
}
