// Stand-in for Login with Amazon's AmazonAuthorizationManager: answers from the user a test's own signInAs call set; with none, authorize answers cancelled and profile/token an error.
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.shared.APIListener;

public class AmazonAuthorizationManager {
	private static String email, userId, token;

	public AmazonAuthorizationManager(Context context, Bundle options) {
	}

	/** The user who accepts the next Amazon login (null: nobody, the login is cancelled). */
	public static void signInAs(String email, String userId, String token) {
		AmazonAuthorizationManager.email = email;
		AmazonAuthorizationManager.userId = userId;
		AmazonAuthorizationManager.token = token;
	}

	public void authorize(String[] scopes, Bundle options, AuthorizationListener listener) {
		if (token == null) {
			listener.onCancel(new Bundle());
		} else {
			listener.onSuccess(new Bundle());
		}
	}

	public void getProfile(APIListener listener) {
		if (token == null) {
			listener.onError(new AuthError("not authorized"));
			return;
		}
		Bundle profile = new Bundle();
		profile.putString(AuthzConstants.PROFILE_KEY.EMAIL.val, email);
		profile.putString(AuthzConstants.PROFILE_KEY.USER_ID.val, userId);
		Bundle response = new Bundle();
		response.putBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val, profile);
		listener.onSuccess(response);
	}

	public void getToken(String[] scopes, APIListener listener) {
		if (token == null) {
			listener.onError(new AuthError("not authorized"));
			return;
		}
		Bundle response = new Bundle();
		response.putString(AuthzConstants.BUNDLE_KEY.TOKEN.val, token);
		listener.onSuccess(response);
	}
}
