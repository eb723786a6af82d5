/*
 * Reports which login provider SDKs are on the classpath by looking up one class of each by name,
 * with no caching, so every call repeats the lookup.
 */
package com.cyrorel;

/**
 * Which third-party logins this build carries: true where that provider's SDK class is present.
 */
public class BillingFunction {

	private static boolean has(String className) {
		// Catching Throwable also turns linkage errors, such as a class present but with missing
		// dependencies, into false.
		try {
			Class.forName(className);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public static boolean hasLoginFacebook() {
		return has("com.facebook.login.LoginManager");
	}

	public static boolean hasLoginGoogle() {
		return has("com.google.android.gms.auth.api.signin.GoogleSignIn");
	}

	public static boolean hasLoginAmazon() {
		return has("com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager");
	}

	public static boolean hasLoginVK() {
		return has("com.vk.sdk.VKSdk");
	}

	public static boolean hasLoginTwitter() {
		return has("com.twitter.sdk.android.core.Twitter");
	}

	public static boolean hasLoginLine() {
		return has("com.linecorp.linesdk.auth.LineLoginApi");
	}
}
