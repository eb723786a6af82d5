// Stand-in for Twitter Kit's SessionManager: the session the last login result gave, kept in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
	private T activeSession;

	public T getActiveSession() {
		return activeSession;
	}

	public void setActiveSession(T session) {
		activeSession = session;
	}

	public void clearActiveSession() {
		activeSession = null;
	}
}
