// Stand-in for the Facebook SDK's LoginManager: asks the user to log in through an activity result
// (request code 64206); the result intent carries the user's answer (extras: access_token, profile
// as Graph user JSON with "id", optional permissions, expires, error). Signs nobody in by itself.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	public static final String ACTION = "com.facebook.stand_in.LOGIN";
	private static LoginManager instance;
	private ArrayList<String> requested = new ArrayList<String>();
	private String applicationId;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, handler(callback));
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// The app id comes from the facebook_app_id string resource, while the SDK takes it from
		// its own settings.
		applicationId = activity.getString(activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName()));
		requested = new ArrayList<String>(permissions);
		activity.startActivityForResult(new Intent(ACTION).putExtra("app_id", applicationId)
				.putStringArrayListExtra("permissions", requested), REQUEST_CODE);
	}

	/**
	 * Only the current token is cleared; the SDK's logOut also clears the current Profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public CallbackManager.ResultHandler handler(final FacebookCallback<LoginResult> callback) {
		return new CallbackManager.ResultHandler() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (!CallbackManager.Impl.agreed(callback, resultCode, data)) {
					return;
				}
				AccessToken token;
				try {
					JSONObject profile = new JSONObject(data.getStringExtra("profile"));
					if (data.getStringExtra("access_token") == null) {
						throw new IllegalArgumentException("no access_token");
					}
					ArrayList<String> granted = data.getStringArrayListExtra("permissions");
					token = new AccessToken(data.getStringExtra("access_token"), applicationId, profile.getString("id"),
							granted != null ? granted : requested, data.getLongExtra("expires", Long.MAX_VALUE));
					GraphRequest.users.put(token.getUserId(), profile);
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(new FacebookException("bad login result: " + e));
					}
					return;
				}
				AccessToken.setCurrentAccessToken(token);
				if (callback != null) {
					callback.onSuccess(new LoginResult(token));
				}
			}
		};
	}
}
