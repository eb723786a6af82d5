/*
 * Runs an Amazon login as three chained asynchronous steps: authorize, fetch the profile (email
 * and user id), then fetch the token, with each listener starting the next. The singleton shares
 * the context, loading dialog, main-thread handler, the auth manager and the values gathered
 * between steps. init must run before login or start. loginType selects where the result goes. In
 * start mode, success sends code 1 with four values to the DataCache import callback, and a
 * reported failure sends code 0. In login mode, success moves to BlackDialogPage and failure sends
 * nothing.
 */
package com.cyrorel.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.utils.DialogUtil;

public class LoginAmazon {

	private static final String TAG = "@CyroRel." + LoginAmazon.class.getSimpleName();
	private static LoginAmazon instance;
	private Context context;
	private Dialog dialog;
	private Handler handler;
	
	/**
	 * The same scopes are requested at authorization and again when fetching the token.
	 */
	private static final String[] APP_SCOPE = {"profile","postal_code"};
	private AmazonAuthorizationManager mAuthManager;
	
	private String userName;
	private String userId;
	private String token;
	
	/**
	 * Stays -1 until login or start sets it. Only TYPE_START changes how results are reported.
	 */
	private int loginType = -1;
	private static final byte TYPE_START = 0;
	private static final byte TYPE_LOGIN = 1;
	private static final byte TYPE_AUTO_LOGIN = 2;
	
	public static LoginAmazon getInstance(){
		if(instance == null){
			instance = new LoginAmazon();
		}
		return instance;
	}
	
	private LoginAmazon(){}
	
	/**
	 * Creates the dialog once per init and makes it non-cancelable, so the user cannot close it
	 * while the profile and token are fetched.
	 */
	public void init(Context context){
		this.context = context;
		dialog = DialogUtil.createLoadDialog(getContext());
		dialog.setCancelable(false);
		handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Posting to the main looper runs show and dismiss on the main thread, whichever thread the
	 * listener calls from.
	 */
	private void showDialog(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}
	
	private void dismissDialog(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}
	
	private Context getContext(){
		return context;
	}
	
	/**
	 * Identical to start except for loginType, which only affects where results are sent.
	 */
	public void login(){
		loginType = TYPE_LOGIN;
		try{
			Log.d(TAG, "login amazon start");
			// A new manager is made on each call and kept in mAuthManager, because the profile and
			// token listeners call it later.
			mAuthManager = new AmazonAuthorizationManager(getContext(), Bundle.EMPTY);
			mAuthManager.authorize(APP_SCOPE, Bundle.EMPTY, new AuthorizationListenerImp());
		}catch(IllegalArgumentException e){
			Toast.makeText(getContext(), "APIKey is incorrect or does not exist.",Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Unable to Use Amazon Authorization Manager. APIKey is incorrect or does not exist.", e);
		}
	}
	
	public void start(){
		loginType = TYPE_START;
		try{
			Log.d(TAG, "login amazon start");
			mAuthManager = new AmazonAuthorizationManager(getContext(), Bundle.EMPTY);
			mAuthManager.authorize(APP_SCOPE, Bundle.EMPTY, new AuthorizationListenerImp());
		}catch(IllegalArgumentException e){
			Toast.makeText(getContext(), "APIKey is incorrect or does not exist.",Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Unable to Use Amazon Authorization Manager. APIKey is incorrect or does not exist.", e);
		}
	}
	
	private class AuthorizationListenerImp implements AuthorizationListener{   
		@Override
		public void onSuccess(Bundle response) {
			Log.d(TAG, "login amazon success");
			// The loading dialog appears only after authorization succeeds, while the profile and
			// token are fetched.
			showDialog();
			mAuthManager.getProfile(new ProfileListener());
		}
		/**
		 * Authorization error and cancel come before any dialog is shown; in start mode they
		 * report code 0 for "action.login".
		 */
		@Override
		public void onError(AuthError ae) {
			Log.d(TAG, "login amazon error");
			startFailed();
		}
		@Override
		public void onCancel(Bundle cause) {
			Log.d(TAG, "login amazon cancel");
			startFailed();
		}
	}
	
	private class ProfileListener implements APIListener {   
		@Override
		public void onSuccess(Bundle response) {
			// A missing profile bundle dismisses the dialog and ends the flow without any
			// callback.
			final Bundle profileBundle = response.getBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val);
			if(null != profileBundle) {
				Log.d(TAG, "amazon get profile success");
				userName = profileBundle.getString(AuthzConstants.PROFILE_KEY.EMAIL.val);
				userId = profileBundle.getString(AuthzConstants.PROFILE_KEY.USER_ID.val);
				// userName and userId are kept in fields because the token step passes them on to
				// loginSuccess.
				mAuthManager.getToken(APP_SCOPE, new TokenListener());
			} else {
				dismissDialog();
				Log.d(TAG, "amazon get profile retrieving");
			}
		}
		@Override
		public void onError(AuthError ae) {
			Log.d(TAG, "amazon get profile error");
			dismissDialog();
			startFailed();
		}
	}

	private class TokenListener implements APIListener{
		@Override
		public void onSuccess(Bundle response) {
			Log.d(TAG, "amazon get token success");	
			token = response.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
			// The dialog is dismissed before loginSuccess, so it is already closed when the page
			// changes or the callback runs.
			dismissDialog();
			loginSuccess(userName, userId, token);
		} 
		@Override
		public void onError(AuthError ae) {
			dismissDialog();
			Log.d(TAG, "amazon get token error");
			startFailed();
		}
	}	
	
	/**
	 * Only start mode reports failures, always as code 0 with action "action.login" and no data.
	 */
	private void startFailed(){
		if(loginType == TYPE_START){
			DataCache.getInstance().setImportParamsCallBack(0, "action.login", null);
		}
	}
	
	/**
	 * Makes a new account of type "type.amazon" the current account and stores it, with the email,
	 * user id and token, in DataCache for later pages.
	 */
	private void loginSuccess(String userName,String userId,String token){
		Log.d(TAG, "amazon userName=" + userName);
		Log.d(TAG, "amazon userId=" + userId);
		
		Account account = new Account();
		account.setType("type.amazon");
		AccountManager.setCurrentAccount(account);
		
		BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
		blackDialogAccount.account = account;
		blackDialogAccount.userName = userName;
		blackDialogAccount.userId = userId;
		blackDialogAccount.token = token;
		DataCache.getInstance().blackDialogAccount = blackDialogAccount;
		
		// Otherwise the context must implement IPageManager, since it is cast to one. It moves to
		// BlackDialogPage and then clears the page stack.
		if(loginType == TYPE_START){
			String action = "action.login";
			// The array order is account type, email, user id, token, for example ["type.amazon",
			// email, id, token].
			String[] dataArray = new String[4];
			dataArray[0] = blackDialogAccount.account.getType();
			dataArray[1] = blackDialogAccount.userName;
			dataArray[2] = blackDialogAccount.userId;
			dataArray[3] = blackDialogAccount.token;
			DataCache.getInstance().setImportParamsCallBack(1, action, dataArray);
		}else{
			((IPageManager)getContext()).forward(BlackDialogPage.class);
			((IPageManager)getContext()).clearAllPageStack();
		}
	}
}
