// Stand-in for Google Play services' GoogleSignInApi: the sign-in intent opens the Google sign-in screen; a result intent with extras "token" (ID token), "id", "email" is a success, anything else a cancel (status 1).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<Status>(new Status(0));
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		if (data == null || data.getStringExtra("token") == null) {
			return new GoogleSignInResult(new Status(1), null);
		}
		return new GoogleSignInResult(new Status(0),
				new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"), data.getStringExtra("token")));
	}
}
