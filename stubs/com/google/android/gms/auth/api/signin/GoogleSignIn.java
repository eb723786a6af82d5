// Stand-in for Google Play services' GoogleSignIn: reads the sign-in result intent (see GoogleSignInApi).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		if (result.isSuccess()) {
			return new Task<GoogleSignInAccount>(result.getSignInAccount(), null);
		}
		// A cancel gives status 1 here; Play services reports 12501 (SIGN_IN_CANCELLED).
		return new Task<GoogleSignInAccount>(null, new ApiException(result.getStatus()));
	}
}
