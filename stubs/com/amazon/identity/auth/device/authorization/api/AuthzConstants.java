// Stand-in for Login with Amazon's AuthzConstants: the keys of the answer bundles.
package com.amazon.identity.auth.device.authorization.api;

public class AuthzConstants {
	public enum BUNDLE_KEY {
		PROFILE("com.amazon.identity.auth.device.authorization.profile"),
		TOKEN("com.amazon.identity.auth.device.authorization.token");

		public final String val;

		BUNDLE_KEY(String val) {
			this.val = val;
		}
	}

	public enum PROFILE_KEY {
		EMAIL("email"), USER_ID("user_id");

		public final String val;

		PROFILE_KEY(String val) {
			this.val = val;
		}
	}
}
