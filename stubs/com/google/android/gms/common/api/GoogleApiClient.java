// Stand-in for Google Play services' GoogleApiClient: connect always reaches the (absent) Play services and reports onConnected; signing in is the sign-in intent's part.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class GoogleApiClient {
	public static final int SIGN_IN_MODE_OPTIONAL = 2;
	private final ConnectionCallbacks connectionCallbacks;
	private boolean connected;

	private GoogleApiClient(ConnectionCallbacks connectionCallbacks) {
		this.connectionCallbacks = connectionCallbacks;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Connects at once and calls onConnected synchronously with a null bundle, unlike Play
	 * services, which connects asynchronously and can fail.
	 */
	public void connect(int signInMode) {
		connected = true;
		if (connectionCallbacks != null) connectionCallbacks.onConnected(null);
	}

	public static class Builder {
		private ConnectionCallbacks connectionCallbacks;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		/**
		 * The listener is dropped, so no failure is ever reported.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(connectionCallbacks);
		}
	}
}
