// Stand-in for the LINE SDK's LineApiClientBuilder: a client answering from the login LineLoginApi kept (none until a login result came).
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineApiClientBuilder {
	public LineApiClientBuilder(Context context, String channelId) {
	}

	public LineApiClient build() {
		return new LineApiClient() {
			@Override
			public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
				LineLoginResult login = LineLoginApi.signedIn;
				return new LineApiResponse<LineAccessToken>(login == null ? null : login.getLineCredential().getAccessToken());
			}

			@Override
			public LineApiResponse<LineProfile> getProfile() {
				// Read from the stored login, without the network request the LINE SDK makes.
				LineLoginResult login = LineLoginApi.signedIn;
				return new LineApiResponse<LineProfile>(login == null ? null : login.getLineProfile());
			}

			@Override
			public void logout() {
				// Only forgets the stored login; the LINE SDK also revokes the token.
				LineLoginApi.signedIn = null;
			}
		};
	}
}
