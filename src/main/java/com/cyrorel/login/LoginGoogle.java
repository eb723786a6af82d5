/*
 * Drives Google Sign-In through a GoogleApiClient supplied by GoogleApiService. login opens the
 * sign-in intent; in the login and temp modes it signs out first when the client is already
 * connected. onActivityResult keeps the signed-in account and the result intent, then connects the
 * client, and GoogleApiService's callback reports whether that succeeded or failed. connectOk and
 * getProfileInformation then act on loginType: start reports success with no data, temp login
 * reports the account data, and the other modes also store an Account and BlackDialogAccount
 * before reporting. init must run first; the shared fields carry state across these asynchronous
 * steps.
 */
package com.cyrorel.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.cyrorel.BillingActivity;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.google.GoogleApiService;
import com.cyrorel.utils.LogUtil;

public class LoginGoogle {
	private static final String TAG = "@CyroRel."+LoginGoogle.class.getSimpleName();
	
	private static LoginGoogle instance;
	public static final byte TYPE_START = 0;
	public static final byte TYPE_LOGIN = 1;
    public static final byte TYPE_AUTO_LOGIN = 2;
    public static final byte TYPE_TEMP_LOGIN = 3;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Used for the sign-in intent and for every resolution, so their results all come back to
	 * onActivityResult and are read as sign-in results.
	 */
	private static final int RC_SIGN_IN = 900913;
	private Context context;
	/**
	 * -1 until login sets it; every later step branches on it.
	 */
	private int loginType = -1;
	
	private LoginGoogle(){}
	public static LoginGoogle getInstance() {
		if(instance == null) {
			instance = new LoginGoogle();
		}
		return instance;
	}
	
	private Activity getActivity() {
		return (Activity)context;
    }
	
	public void init(Context context) {
		this.context = context;

		mGoogleApiClient = GoogleApiService.getGoogleApiClient();
		// The callback is registered only when a client exists; with a null client, login just
		// logs and returns.
		if(mGoogleApiClient != null) {
			GoogleApiService.setCallback(callback);
		}else {
			Log.d(TAG, "GoogleApiClient is null");
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(requestCode="+requestCode+",resultCode="+resultCode + ");");
		// Results with any other request code are ignored.
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				mGoogleSignInAccount = task.getResult(ApiException.class);
				// Kept so that getProfileInformation can read the sign-in result again after the
				// client connects.
				this.resultIntent = data;
				connect();
            } catch (ApiException e) {
            	// In start mode a failure finishes the activity and reports code 0 for
            	// "action.start"; other modes try the status's resolution with the same request
            	// code, or show a toast.
            	if (loginType == TYPE_START) {
            		getActivity().finish();
					String action = "action.start";
					DataCache.getInstance().setImportParamsCallBack(0, action, null);
				}else {
					LogUtil.e(TAG,"signInResult:failed code=" + e.getStatusCode()+"--"+e.getStatusMessage());
					GoogleSignInResult result =  Auth.GoogleSignInApi.getSignInResultFromIntent(data);
					if(result.getStatus().hasResolution()){
						Log.d(TAG, "startResolutionForResult");
						Toast.makeText(getActivity(), "login google onActivityResult status:"+e.getStatusCode(), Toast.LENGTH_SHORT).show();
						try {
							result.getStatus().startResolutionForResult(getActivity(), RC_SIGN_IN);
						} catch (IntentSender.SendIntentException e1) {
							e1.printStackTrace();
						}
					}else{
						Toast.makeText(getActivity(), "login google fail, error:"+e.getStatusCode(), Toast.LENGTH_SHORT).show();;
					}
				}
            }
		}
	}
	
	
	
	/**
	 * Takes one of the TYPE constants; TYPE_START and TYPE_AUTO_LOGIN always open the sign-in
	 * intent directly.
	 */
	public void login(int loginType) 
	{
		this.loginType = loginType;
		
		if (mGoogleApiClient == null)
		{
			LogUtil.d(TAG, "GoogleApiClient is null,check your log,maybe 'server_client_id'(strings.xml) is null");
		} 
		else if (loginType==TYPE_LOGIN || loginType == TYPE_TEMP_LOGIN ) 
		{
			// When connected, the intent is opened only from signOut's callback, whatever status
			// that callback receives.
			if (mGoogleApiClient.isConnected()) {
				signOutAndLogin();
			} else {
				Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
				getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		}
		else
		{
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
			getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
		}
	}

	private void signOutAndLogin() {
		PendingResult<Status> result = Auth.GoogleSignInApi.signOut(mGoogleApiClient);
		result.setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(Status status) {
				Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
				getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		});
    }
	
	private GoogleApiService.Callback callback = new GoogleApiService.Callback() 
	{
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) 
		{
            // In every mode except auto login, a failed connection shows Play services' error
            // dialog or starts its resolution.
            if (loginType != TYPE_AUTO_LOGIN) {
            	if(!connectionResult.hasResolution()) {
					Log.d(TAG, "GooglePlayServices Error");
					Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), connectionResult.getErrorCode(),
							RC_SIGN_IN, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									// The comparison is by exact class name, so only a
									// BillingActivity host itself is finished, not a subclass.
									if(getActivity().getClass().getName().equals(BillingActivity.class.getName())) {
										getActivity().finish();
									}
									
									String action = "action.start";
									DataCache.getInstance().setImportParamsCallBack(0, action, null);
								}
							});
					// The error dialog is not shown once the activity is finishing.
					if(!getActivity().isFinishing()){
						dialog.show();
					}

            	}else {
            		try {
                		Log.d(TAG, "open Google Login UI");
						// The resolution result comes back with RC_SIGN_IN and goes through
						// onActivityResult again.
						connectionResult.startResolutionForResult(getActivity(), RC_SIGN_IN);
						
        			} catch (IntentSender.SendIntentException e) {
        				Log.e(TAG, "",e);
        			}
            	}
            }else {
            	// A failed auto login clears the current account and opens LoginMainPage; this
            	// needs the host activity to be a BillingActivity.
            	AccountManager.clearCurrentAccount();
            	((BillingActivity)getActivity()).forward(LoginMainPage.class);
            }
		}

		@Override
        public void onConnected(Bundle bundle) {
			connectOk();
		}
	};
	
	private GoogleSignInAccount mGoogleSignInAccount;	
	private void connect()
	{
		// An already connected client continues at once; otherwise onConnected calls connectOk
		// once the connection is made.
		if(mGoogleApiClient.isConnected()) {
			connectOk();
		} else {
			mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
		}
	}
	
	private Intent resultIntent;
	
	private void connectOk() {
		// Start mode reports code 1 with null data and never reads the profile.
		if(loginType == LoginGoogle.TYPE_START) {
			if(getActivity().getClass().getName().equals(BillingActivity.class.getName())) {
				getActivity().finish();
			}
			String action = "action.start";
			DataCache.getInstance().setImportParamsCallBack(1, action, null);
		}else if (loginType == LoginGoogle.TYPE_TEMP_LOGIN) {
			getProfileInformation();
		}else {
			if(getActivity().getClass().getName().equals(BillingActivity.class.getName())) {
				getActivity().finish();
			}
			getProfileInformation();
		}
	}
	
	private void getProfileInformation() {
		// Reads the saved result intent; if it does not hold a successful result, nothing is
		// reported.
		GoogleSignInResult result =  Auth.GoogleSignInApi.getSignInResultFromIntent(resultIntent);
		if(result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();
			String accountName = "";
	        String email = "";
	        String userId = "";
	        String idToken = "";
			// A null account leaves every field as an empty string, but the result is still
			// reported.
			if (acct != null) {
				if (acct.getAccount()!=null) {
					accountName = acct.getAccount().name;
				}
				email = acct.getEmail();
	            userId = acct.getId();
	            
	            idToken = acct.getIdToken();
	            // Falls back to the id token of the account kept in onActivityResult when the
	            // parsed result has none.
	            if (idToken==null && mGoogleSignInAccount!=null) {
	            	idToken = mGoogleSignInAccount.getIdToken();
				}
	            
	            String msg = "";
	            msg += "AccountName:" + accountName + "\n";
	            msg += "Email:" + email + "\n";
	            msg += "Id:" + userId + "\n";
	            msg += "IdToken:" + (idToken != null ? "***" : null) + "\n";
	            Log.d(TAG, msg);
			}
            
            
            // Temp login reports the type, name, id and id token without storing an account; other
            // modes store one first and then report the same four fields, with no business token
            // as Facebook's result has.
            if (loginType == LoginGoogle.TYPE_TEMP_LOGIN) {
            	String action = "action.login";
            	String[] data = new String[] {
            			"type.google",
            			accountName,
            			userId,
            			idToken
            	};
            	DataCache.getInstance().setImportParamsCallBack(1, action, data);
			} 
            else 
            {
            	Account account = new Account();
            	// The Account carries only its type; the name, id and token are stored on the
            	// BlackDialogAccount.
            	account.setType("type.google");
            	AccountManager.setCurrentAccount(account);
            	
            	BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
            	blackDialogAccount.account = account;
            	blackDialogAccount.userName = accountName;
            	blackDialogAccount.userId = userId;
            	blackDialogAccount.token = idToken;
            	
            	DataCache.getInstance().blackDialogAccount = blackDialogAccount;
            	
            	Log.d(TAG, "login google success_onPostExecute,account_type:"+account.getType());
            	
            	String action = "action.login";
            	String[] data = new String[] {
            			blackDialogAccount.account.getType(),
            			blackDialogAccount.userName,
            			blackDialogAccount.userId,
            			blackDialogAccount.token
            	};
            	DataCache.getInstance().setImportParamsCallBack(1, action, data);
            }
		}
	}
}
