/*
 * Builds one shared Google sign-in client on first use, asking for an ID token for the
 * "server_client_id" resource and the e-mail. Connection events go through the client's listeners
 * to whatever Callback is set at the time the event arrives. The engine context must be set before
 * the first call.
 */
package com.cyrorel.google;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyrorel.os.MyEngine;
import com.cyrorel.utils.ResUtil;

/**
 * Holds the one GoogleApiClient of the app, built on first use with "server_client_id" for the ID
 * token, and hands its connection events to the callback set last.
 */
public class GoogleApiService {
	private static final String TAG = "@CyroRel." + GoogleApiService.class.getSimpleName();

	private static GoogleApiClient googleApiClient;
	/**
	 * Read when each event fires, not when the client is built, so setCallback can redirect events
	 * of the existing client.
	 */
	private static Callback callback;

	public interface Callback {
		void onConnectionFailed(ConnectionResult connectionResult);

		void onConnected(Bundle bundle);
	}

	// Null without "server_client_id".
	public static GoogleApiClient getGoogleApiClient() {
		if (googleApiClient == null) {
			// A missing resource or a lookup exception both leave this null, and the method
			// returns null.
			String serverClientId = null;
			try {
				serverClientId = ResUtil.getString("server_client_id");
			} catch (Exception e) {}
			if (TextUtils.isEmpty(serverClientId)) {
				Log.d(TAG, "server_client_id is null");
				// The field stays null, so a later call tries the resource lookup and build again.
				return null;
			}
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(serverClientId)
					.requestEmail()
					.build();
			// Built on the application context held by MyEngine, so the client outlives any one
			// activity.
			googleApiClient = new GoogleApiClient.Builder(MyEngine.getEngine().getContext())
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(Bundle bundle) {
							if (callback != null) callback.onConnected(bundle);
						}
					})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							if (callback != null) callback.onConnectionFailed(connectionResult);
						}
					})
					.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
					.build();
		}
		return googleApiClient;
	}

	public static void setCallback(Callback callback) {
		GoogleApiService.callback = callback;
	}
}
