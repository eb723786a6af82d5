// Stand-in for the LINE SDK's LineLoginResult: a login's outcome, with token and profile on success.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
	private final LineCredential lineCredential;
	private final LineProfile lineProfile;

	LineLoginResult(LineCredential lineCredential, LineProfile lineProfile) {
		this.lineCredential = lineCredential;
		this.lineProfile = lineProfile;
	}

	/**
	 * Only SUCCESS or CANCEL here; the LINE SDK also reports network and server errors.
	 */
	public LineApiResponseCode getResponseCode() {
		return lineCredential != null ? LineApiResponseCode.SUCCESS : LineApiResponseCode.CANCEL;
	}

	public LineCredential getLineCredential() {
		return lineCredential;
	}

	public LineProfile getLineProfile() {
		return lineProfile;
	}

	public String getErrorData() {
		return getResponseCode() == LineApiResponseCode.CANCEL ? "canceled" : "";
	}
}
