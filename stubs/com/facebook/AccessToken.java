// Stand-in for the Facebook SDK's AccessToken: the token a login result gave, and the current one.
package com.facebook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Collection;
import java.util.Set;

public final class AccessToken {
	private static AccessToken current;
	private final String token, applicationId, userId;
	private final Set<String> permissions;
	private final long expires;

	public AccessToken(String token, String applicationId, String userId, Collection<String> permissions, long expires) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
		this.permissions = new HashSet<String>(permissions);
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = current;
		current = token;
		if (old != token) {
			// Trackers hear of the change at once, inside this call; the SDK delivers it by a
			// local broadcast.
			for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.trackers)) {
				tracker.onCurrentAccessTokenChanged(old, token);
			}
		}
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expires;
	}
}
