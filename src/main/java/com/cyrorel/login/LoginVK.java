/*
 * Wraps VK login in one shared instance. init() reads "vk_app_id" and must succeed before the
 * other calls, because they use the stored context as both Activity and IPageManager. A valid
 * token, whether reused or returned through onActivityResult, goes to loginSuccess. loginSuccess
 * saves a nameless type.vk current account, puts the token data in DataCache and replaces the page
 * stack with BlackDialogPage.
 */
package com.cyrorel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.utils.ResUtil;

/**
 * Singleton around VK login. On success it stores the account as type.vk and opens
 * BlackDialogPage. The user name is the e-mail the token carries.
 */
public class LoginVK {
	private static final String TAG = "@CyroRel." + LoginVK.class.getSimpleName();

	private static LoginVK instance;
	private Context context;
	private String vkAppId = null;

	private LoginVK() {}

	public static LoginVK getInstance() {
		if (instance == null) {
			instance = new LoginVK();
		}
		return instance;
	}

	private Activity getActivity() {
		return (Activity) context;
	}

	// False without "vk_app_id": the VK button then does nothing.
	public boolean init(Context context) {
		try {
			// Integer.parseInt below throws unless the resource is a decimal integer.
			vkAppId = ResUtil.getString("vk_app_id");
		} catch (Exception e) {}

		if (TextUtils.isEmpty(vkAppId)) {
			return false;
		}
		this.context = context;
		VKSdk.customInitialize(context, Integer.parseInt(vkAppId), null);
		return true;
	}

	public void login() {
		AccountManager.clearCurrentAccount();
		// Logging out of VK first makes the user sign in again instead of reusing the last token.
		VKSdk.logout();
		// The "email" scope is what fills token.email, which loginSuccess uses as the user name.
		VKSdk.login(getActivity(), "email");
	}

	// The current account is kept: LoginAutoPage routes the result by its type.
	public void autoLogin() {
		VKAccessToken token = VKAccessToken.currentToken();
		// An expired or absent token sends the user to the VK login screen instead.
		if (token != null && !token.isExpired()) {
			loginSuccess(token);
		} else {
			VKSdk.login(getActivity(), "email");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(requestCode=" + requestCode + ",resultCode=" + resultCode + ");");
		// VKSdk passes results that are not its own through without calling the callback.
		VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
			@Override
			public void onResult(VKAccessToken res) {
				loginSuccess(res);
			}

			@Override
			public void onError(VKError error) {
				// Errors are only logged; the page stack is left as it is.
				Log.d(TAG, "login vk error: " + error.errorCode);
			}
		});
	}

	/**
	 * Unlike LoginTwitter, the user name here is the token's e-mail, which is null if that
	 * permission was not granted.
	 */
	private void loginSuccess(VKAccessToken token) {
		Account account = new Account();
		account.setType("type.vk");
		AccountManager.setCurrentAccount(account);

		BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
		blackDialogAccount.account = account;
		blackDialogAccount.userName = token.email;
		blackDialogAccount.userId = token.userId;
		blackDialogAccount.token = token.accessToken;
		DataCache.getInstance().blackDialogAccount = blackDialogAccount;

		((IPageManager) context).forward(BlackDialogPage.class);
		((IPageManager) context).clearAllPageStack();
	}
}
