/*
 * Resumes login for the account remembered by AccountManager when the page opens. It picks a
 * provider from the account's type string and starts that provider's login, but only if
 * BillingFunction reports the provider available. An unrecognized type goes straight to
 * BlackDialogPage with the account stored in DataCache. onActivityResult forwards results to the
 * provider chosen from the same type.
 */
package com.cyrorel.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyrorel.BillingFunction;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractEmptyDialogPage;
import com.cyrorel.page.abroad.BlackDialogPage;

public class LoginAutoPage extends AbstractEmptyDialogPage {

	private static final String TAG = "@CyroRel." + LoginAutoPage.class.getSimpleName();

	private Account currentAccount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The manager is initialized before getCurrentAccount is read.
		AccountManager.initAccountManager(getContext());
		
		currentAccount = AccountManager.getCurrentAccount();
		// When a type matches but its provider is unavailable, nothing else happens and the page
		// stays open.
		if(currentAccount.getType().equals("type.facebook")){
			Log.d(TAG, "current account is facebook");
			if(BillingFunction.hasLoginFacebook()){
				LoginFacebook.getInstance().init(getContext());
				LoginFacebook.getInstance().autoLogin();
			}
		}else if(currentAccount.getType().equals("type.google")){
			Log.d(TAG, "current account is google");
			if(BillingFunction.hasLoginGoogle()){
				LoginGoogle.getInstance().init(getContext());
				// Google takes the mode as an argument, while the other providers expose a
				// separate autoLogin method.
				LoginGoogle.getInstance().login(LoginGoogle.TYPE_AUTO_LOGIN);
			}
		}else if(currentAccount.getType().equals("type.amazon")){
			Log.d(TAG, "current account is amazon");
			if(BillingFunction.hasLoginAmazon()){
				LoginAmazon.getInstance().init(getContext());
				// Amazon has no auto-login method, so login() runs in login mode: success forwards
				// to BlackDialogPage and failure sends no callback.
				LoginAmazon.getInstance().login();
			}
		}else if(currentAccount.getType().equals("type.vk")){
			Log.d(TAG, "current account is vk");
			if(BillingFunction.hasLoginVK()){
				LoginVK.getInstance().init(getContext());
				LoginVK.getInstance().autoLogin();
			}
		}else if(currentAccount.getType().equals("type.twitter")){
			Log.d(TAG, "current account is twitter");
			if(BillingFunction.hasLoginTwitter()){
				LoginTwitter.getInstance().init(getContext());
				LoginTwitter.getInstance().autoLogin();
			}
		}else if(currentAccount.getType().equals("type.line")){
			Log.d(TAG, "current account is line");
			if(BillingFunction.hasLoginLine()){
				LoginLine.getInstance().init(getContext());
				LoginLine.getInstance().autoLogin();
			}
		}else{
			
			// Only the account is set on this fresh object. userName, userId and token keep their
			// defaults.
			DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
			DataCache.getInstance().blackDialogAccount.account = currentAccount;
			
			// Forwards first, then clears the stack, the same order LoginAmazon uses after a
			// successful login.
			getPageManager().forward(BlackDialogPage.class);
			getPageManager().clearAllPageStack();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are routed by the type of the account the page started with: a provider's
		// login may have cleared the current account meanwhile.
		if(currentAccount.getType().equals("type.facebook")){
			LoginFacebook.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(currentAccount.getType().equals("type.google")){
			LoginGoogle.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(currentAccount.getType().equals("type.amazon")){
			//亚马逊登录不需要处理回调结果
		}else if(currentAccount.getType().equals("type.vk")){
			LoginVK.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(currentAccount.getType().equals("type.twitter")){
			LoginTwitter.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(currentAccount.getType().equals("type.line")){
			LoginLine.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}
}
