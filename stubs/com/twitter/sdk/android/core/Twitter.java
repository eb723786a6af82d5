// Stand-in for Twitter Kit's Twitter: takes the app's consumer key for the login screen.
package com.twitter.sdk.android.core;

public class Twitter {
	public static void initialize(TwitterConfig config) {
		TwitterCore.getInstance().authConfig = config.authConfig;
	}
}
