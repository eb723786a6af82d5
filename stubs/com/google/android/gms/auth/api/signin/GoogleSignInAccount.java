// Stand-in for Google Play services' GoogleSignInAccount: the signed-in user.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
	private final String id, email, idToken;

	GoogleSignInAccount(String id, String email, String idToken) {
		this.id = id;
		this.email = email;
		this.idToken = idToken;
	}

	public Account getAccount() {
		return email == null ? null : new Account(email, "com.google");
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public String getIdToken() {
		return idToken;
	}
}
