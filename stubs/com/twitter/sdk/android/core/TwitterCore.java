// Stand-in for Twitter Kit's TwitterCore: the app's auth config and its session manager.
package com.twitter.sdk.android.core;

public class TwitterCore {
	private static final TwitterCore instance = new TwitterCore();
	private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();
	TwitterAuthConfig authConfig;

	public static TwitterCore getInstance() {
		return instance;
	}

	public TwitterAuthConfig getAuthConfig() {
		return authConfig;
	}

	public SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}
}
