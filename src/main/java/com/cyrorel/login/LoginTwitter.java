/*
 * Wraps Twitter login in one shared instance. init() reads the consumer key and secret and must
 * succeed before login(), autoLogin() or onActivityResult(), because those use authClient and the
 * stored context. The context must be an Activity that is also an IPageManager, since it is cast
 * to both. A session from authorize or from the stored session goes to loginSuccess. loginSuccess
 * saves a nameless type.twitter current account, puts the session data in DataCache and replaces
 * the page stack with BlackDialogPage.
 */
package com.cyrorel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.utils.ResUtil;

/**
 * Singleton around Twitter login. On success it stores the account as type.twitter and opens
 * BlackDialogPage.
 */
public class LoginTwitter {
	private static final String TAG = "@CyroRel." + LoginTwitter.class.getSimpleName();

	private static LoginTwitter instance;
	/**
	 * Kept from init and cast to Activity for authorize and to IPageManager for page changes.
	 */
	private Context context;
	/**
	 * Null until init succeeds.
	 */
	private TwitterAuthClient authClient;

	private LoginTwitter() {}

	public static LoginTwitter getInstance() {
		if (instance == null) {
			instance = new LoginTwitter();
		}
		return instance;
	}

	private Activity getActivity() {
		return (Activity) context;
	}

	// False without "twitter_consumer_key" / "twitter_consumer_secret": the button then does nothing.
	public boolean init(Context context) {
		String key = null, secret = null;
		try {
			key = ResUtil.getString("twitter_consumer_key");
			secret = ResUtil.getString("twitter_consumer_secret");
		} catch (Exception e) {}

		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
			return false;
		}
		this.context = context;
		// The Twitter SDK is set up on every successful init, with the keys read from resources.
		Twitter.initialize(new TwitterConfig.Builder(context)
				.twitterAuthConfig(new TwitterAuthConfig(key, secret))
				.build());
		authClient = new TwitterAuthClient();
		return true;
	}

	public void login() {
		// Clearing both the saved current account and the active Twitter session forces a new
		// authorize instead of reusing an earlier user.
		AccountManager.clearCurrentAccount();
		TwitterCore.getInstance().getSessionManager().clearActiveSession();
		// The result comes back through onActivityResult, which the host activity must pass on to
		// authClient.
		authClient.authorize(getActivity(), callback);
	}

	// The current account is kept: LoginAutoPage routes the result by its type.
	public void autoLogin() {
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		// A stored session skips the Twitter screen; otherwise the user authorizes again.
		if (session != null) {
			loginSuccess(session);
		} else {
			authClient.authorize(getActivity(), callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(requestCode=" + requestCode + ",resultCode=" + resultCode + ");");
		authClient.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Failure is only logged; no page changes, so the user stays on the current page.
	 */
	private Callback<TwitterSession> callback = new Callback<TwitterSession>() {
		@Override
		public void success(Result<TwitterSession> result) {
			loginSuccess(result.data);
		}

		@Override
		public void failure(TwitterException exception) {
			Log.d(TAG, "login twitter failure: " + exception.getMessage());
		}
	};

	private void loginSuccess(TwitterSession session) {
		Account account = new Account();
		// Only the type is set, so the saved current account has no name, password or aid.
		account.setType("type.twitter");
		AccountManager.setCurrentAccount(account);

		BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
		blackDialogAccount.account = account;
		blackDialogAccount.userName = session.getUserName();
		// The numeric user id is turned into text by appending an empty string.
		blackDialogAccount.userId = session.getUserId() + "";
		blackDialogAccount.token = session.getAuthToken().token;
		DataCache.getInstance().blackDialogAccount = blackDialogAccount;

		((IPageManager) context).forward(BlackDialogPage.class);
		((IPageManager) context).clearAllPageStack();
	}
}
