// Stand-in for the LINE SDK's LineLoginApi: the login intent opens the LINE login screen; a result intent with extras "token", "id", "name" is a success (kept for LineApiClient), anything else a cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
	/** The last successful login, kept as the SDK keeps its token. */
	public static LineLoginResult signedIn;

	public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
		return new Intent("com.linecorp.linesdk.LOGIN").putExtra("channel_id", channelId);
	}

	public static LineLoginResult getLoginResultFromIntent(Intent data) {
		if (data == null || data.getStringExtra("token") == null) {
			return new LineLoginResult(null, null);
		}
		signedIn = new LineLoginResult(new LineCredential(new LineAccessToken(data.getStringExtra("token"))),
				new LineProfile(data.getStringExtra("id"), data.getStringExtra("name")));
		return signedIn;
	}
}
