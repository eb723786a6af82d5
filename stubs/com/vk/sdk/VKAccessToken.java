// Stand-in for the VK Android SDK's VKAccessToken: the token the last login result gave.
package com.vk.sdk;

public class VKAccessToken {
	static VKAccessToken current;
	public final String accessToken, userId, email;
	private final long expires;

	VKAccessToken(String accessToken, String userId, String email, long expires) {
		this.accessToken = accessToken;
		this.userId = userId;
		this.email = email;
		this.expires = expires;
	}

	public static VKAccessToken currentToken() {
		return current;
	}

	public boolean isExpired() {
		return expires > 0 && System.currentTimeMillis() > expires;
	}
}
