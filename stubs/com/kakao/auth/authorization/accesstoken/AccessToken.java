// Stand-in for the Kakao SDK's AccessToken of an open session.
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {
	private final String accessToken;

	public AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
