// Stand-in for the LINE SDK's LineProfile: the signed-in user's id and display name.
package com.linecorp.linesdk;

public class LineProfile {
	private final String userId, displayName;

	public LineProfile(String userId, String displayName) {
		this.userId = userId;
		this.displayName = displayName;
	}

	public String getUserId() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}
}
