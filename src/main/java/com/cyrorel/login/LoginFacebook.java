/*
 * Runs Facebook login through the Facebook SDK and passes the result on to the rest of the app.
 * init reads facebook_app_id and, only when it is non-empty, keeps the context and registers the
 * SDK callback. Because login, start and onActivityResult use that context and callbackManager,
 * init must have returned true first. login and start both sign out and open the SDK login with
 * public_profile, while autoLogin reuses a valid token or waits for one. Every success goes
 * through requestGraph and then loginSuccess, where loginType picks between reporting through
 * DataCache's callback and forwarding to BlackDialogPage.
 */
package com.cyrorel.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.utils.DialogUtil;
import com.cyrorel.utils.ResUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginFacebook {
	private static final String TAG = "@CyroRel."+LoginFacebook.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the context, callback
	 * manager and loginType carry over between calls.
	 */
	private static LoginFacebook instance;
	private static final byte TYPE_START = 0;
	private static final byte TYPE_LOGIN = 1;
    private static final byte TYPE_AUTO_LOGIN = 2;
	private CallbackManager callbackManager;
	private Context context;
	/**
	 * Stays -1 until login or start sets it; autoLogin does not change it, so a later success
	 * follows whichever of the two ran last.
	 */
	private int loginType = -1;
	private String facebookAppId = null;
	private AccessTokenTracker accessTokenTracker;
	
	private LoginFacebook(){}
	public static LoginFacebook getInstance() {
		if(instance == null) {
			instance = new LoginFacebook();
		}
		return instance;
	}
	
	private Context getContext() {
		return context;
	}
	protected Activity getActivity() {
        // The stored context must be an Activity; loginSuccess also casts it to IPageManager.
        return (Activity) context;
    }
	
	
	public boolean init(Context context) 
    {
		try {
			// A missing resource throws and is ignored, which leaves the id null, so init returns
			// false and registers nothing.
			facebookAppId = ResUtil.getString("facebook_app_id");
		} catch (Exception e) {}
		
		boolean sign = !TextUtils.isEmpty(facebookAppId);
		
		if (sign) {
			this.context = context;
	        callbackManager = CallbackManager.Factory.create();
	        LoginManager.getInstance().registerCallback(callbackManager, callback);
		}
		
		return sign;
    }
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d(TAG, "onActivityResult(requestCode="+requestCode+",resultCode="+(resultCode==Activity.RESULT_OK?"RESULT_OK":resultCode) + ");");
		// Must be called from the host activity's onActivityResult, so the SDK can deliver the
		// outcome to callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
    }
	
	private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>()
    {
        @Override
        public void onSuccess(LoginResult loginResult) 
        {
            Log.d(TAG, "login facebook success");
            AccessToken accessToken = loginResult.getAccessToken();
            Log.d(TAG, "callback onSuccess , accessToken.isExpired(): " + accessToken.isExpired());
            // A successful login does not finish here; the account is built only after the profile
            // request answers.
            requestGraph(accessToken);
        }

        @Override
        public void onCancel()
        {
            Log.d(TAG, "login facebook cancel");
            // Cancel and error report only in start mode; in login mode the page is left as it is.
            startFailed();
        }

        @Override
        public void onError(FacebookException error)
        {
            Log.d(TAG, "login facebook error");
            Log.w(TAG, error);
            startFailed();
        }
    };
	
	public void login() {
	    Log.d(TAG, "facebook_app_id="+facebookAppId);
		loginType = TYPE_LOGIN;
		
		// The current account and the SDK session are cleared before the dialog opens, so a cancel
		// leaves no account selected.
		AccountManager.clearCurrentAccount();
		LoginManager.getInstance().logOut();
	    LoginManager.getInstance().logInWithReadPermissions(
	    		getActivity(), 
	    		Arrays.asList("public_profile")
	    );
	}
	
	public void start() 
	{
		// Same flow as login; only the mode differs, which makes the result go to DataCache's
		// callback instead of a page change.
		loginType = TYPE_START;
		
		AccountManager.clearCurrentAccount();
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().logInWithReadPermissions(
		    getActivity(), 
		    Arrays.asList("public_profile")
		);
	}
	
	public void autoLogin() 
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A stored, unexpired token skips the dialog and goes straight to the profile request.
		if (accessToken != null && !accessToken.isExpired()) {
			Log.d(TAG, "autoLogin , accessToken.isExpired(): " + accessToken.isExpired());
			requestGraph(accessToken);
		}else {
			// Otherwise this waits for one token change. A null new token falls back to the login
			// dialog, and tracking stops after the first event or the next autoLogin. loginType is
			// left unchanged.
			if (accessTokenTracker != null) {
				accessTokenTracker.stopTracking();
			}
			accessTokenTracker = new AccessTokenTracker() {
				@Override
				protected void onCurrentAccessTokenChanged(
						AccessToken oldAccessToken, AccessToken currentAccessToken) {
					if (currentAccessToken != null) {
                        requestGraph(currentAccessToken);
                    }else {
                        LoginManager.getInstance().logInWithReadPermissions(
                        		getActivity(), 
                        		Arrays.asList("public_profile")
                        );
                    }
					stopTracking();
				}
			};
		}
	}
	
	private void requestGraph(final AccessToken accessToken) {
		// The loading dialog cannot be cancelled and stays up until the response arrives; it is
		// dismissed only while the activity is still alive.
		final Dialog dialog = DialogUtil.createLoadDialog(context);
		dialog.setCancelable(false);
		dialog.show();
		
        Bundle parameters = new Bundle();
		// Asks for the id, name and business token of the "me" node.
		parameters.putString("fields", "id,name,token_for_business");
		
		GraphRequest.Callback callback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if(dialog != null && getActivity() != null && !getActivity().isFinishing()){
					dialog.dismiss();
				}
	        	try {
	        		String userName = "";
	        		String tokenBusiness = "";
	        		// A null body still logs in, with an empty name and business token, and so
	        		// does a body missing either field.
	        		JSONObject jsonObject =  response.getJSONObject();
	        		if (jsonObject!=null) {
	        			Log.d(TAG, jsonObject.toString());
	        			userName = jsonObject.optString("name");
	        			tokenBusiness = jsonObject.optString("token_for_business");
	        		}else {
	        			Log.d(TAG, "GraphResponse.getJSONObject() is null, name and tokenBusiness is null");
	        		}
	    			// The user id and token come from the access token, not from the response.
	    			String userId = accessToken.getUserId();
	    			String token = accessToken.getToken();
	    			loginSuccess(userName, userId, token, tokenBusiness);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
		    }
		};
        GraphRequest request = new GraphRequest(accessToken ,"me", parameters, null ,callback);
        request.executeAsync();
	}
	
	/** In start mode a cancelled or failed login reports code 0 for "action.login". */
	private void startFailed() {
		if (loginType == TYPE_START) {
			DataCache.getInstance().setImportParamsCallBack(0, "action.login", null);
		}
	}
	
	private void loginSuccess(String userName, String userId, String token, String tokenBusiness) {
		Log.d(TAG, "facebook userName="+userName);
		Log.d(TAG, "facebook userId="+userId);
		Log.d(TAG, "facebook token="+(TextUtils.isEmpty(token) ? "" : "***"));
		Log.d(TAG, "facebook tokenBusiness="+tokenBusiness);
		
		// The Account carries only its type; the user data goes into the BlackDialogAccount.
		Account account = new Account();
		account.setType("type.facebook");
		AccountManager.setCurrentAccount(account);
		
		BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
		blackDialogAccount.account = account;
		blackDialogAccount.userName = userName;
		blackDialogAccount.userId = userId;
		blackDialogAccount.token = token;
		blackDialogAccount.tokenBusiness = tokenBusiness;
		DataCache.getInstance().blackDialogAccount = blackDialogAccount;
		
		
		// Start mode reports code 1 with the type, name, id, token and business token, in that
		// order; other modes need the context to be an IPageManager, forward to BlackDialogPage
		// and then clear the page stack.
		if (loginType == TYPE_START) {
			String action = "action.login";
			String[] data = new String[] {
					blackDialogAccount.account.getType(),
					blackDialogAccount.userName,
					blackDialogAccount.userId,
					blackDialogAccount.token,
					blackDialogAccount.tokenBusiness
			};
			DataCache.getInstance().setImportParamsCallBack(1, action, data);
		}else {
			((IPageManager) getContext()).forward(BlackDialogPage.class);
			((IPageManager) getContext()).clearAllPageStack();
		}
	}
}
