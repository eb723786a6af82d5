// Stand-in for Google Play services' Status: a call's status code (0 success, 1 sign-in cancelled; no resolutions).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusCode == 0 ? "SUCCESS" : statusCode == 1 ? "CANCELLED" : "ERROR";
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}
}
