/*
 * Completes a login staged in DataCache.blackDialogAccount by another page, such as RegisterPage.
 * onCreate either sends a password login whose answer comes to onHttpResult, or goes straight to
 * welcome, and welcome runs finishLogin at once or from its dialog's button. onHttpResult
 * overwrites the staged userName, userId and token before finishLogin reads them, so the login
 * answer must arrive first. A refused or failed login opens LoginMainPage instead.
 */
package com.cyrorel.page.abroad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.login.LoginMainPage;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.LoginSessionAbroad;
import com.cyrorel.session.response.LoginResponse;
import com.cyrorel.util.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finishes a login with DataCache.blackDialogAccount. Account types (type.common, type.random) log
 * in with the stored password first; then, after the welcome dialog when isNeedBlackDialog, it
 * reports "action.login" code 1 with type, name, id and token, then each of tokenBusiness and
 * isRegister that the login set, and closes.
 */
public class BlackDialogPage extends AbstractEmptyDialogPage implements OnHttpResultListener {

	private BlackDialogAccount blackDialogAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before this page opens, because its account is read on the next line.
		blackDialogAccount = DataCache.getInstance().blackDialogAccount;
		Account account = blackDialogAccount.account;
		if (account.getType().equals("type.common") || account.getType().equals("type.random")) {
			HttpApp httpApp = new HttpApp(getContext());
			httpApp.setOnHttpResultListener(this);
			httpApp.request(new LoginSessionAbroad(account.getAccount(), account.getPwd()));
		} else {
			welcome(blackDialogAccount.userName);
		}
	}

	@Override
	public void onHttpResult(HttpResult result) {
		// A failed request parses "", which BaseResponse turns into an empty object. The code is
		// then 0, so it takes the same branch as a refused password.
		LoginResponse response = new LoginResponse(result.isSuccess() ? (String) result.getHttpSession().getResponseData() : "");
		if (response.getCode() == 1) {
			Account account = blackDialogAccount.account;
			account.setAid(response.getAid());
			AccountManager.setAccount(account);
			// These three replace whatever the staged object held, and they are what finishLogin
			// reports.
			blackDialogAccount.userName = account.getAccount();
			blackDialogAccount.userId = response.getAid();
			blackDialogAccount.token = response.getToken();
			welcome(account.getAccount());
		} else {
			// The stored password is refused or the server is out of reach: the player picks
			// another login.
			String message = response.getMessage();
			// An empty message, as a failed request gives, falls back to the network-error text.
			Toast.makeText(getContext(), TextUtils.isEmpty(message) ? Res.getString("login_text_network_error") : message, Toast.LENGTH_SHORT).show();
			getPageManager().forward(LoginMainPage.class);
			getPageManager().clearAllPageStack();
		}
	}

	private void welcome(String name) {
		if (!DataCache.getInstance().isNeedBlackDialog) {
			finishLogin();
			return;
		}
		MyAlertDialog dialog = new MyAlertDialog(getContext());
		dialog.setMessage(String.format(Res.getString("black_dialog_text_welcome"), name));
		dialog.setPositiveButton(Res.getString("black_dialog_button_enter"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				finishLogin();
			}
		});
		// Back cannot dismiss it, so the button's finishLogin is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	private void finishLogin() {
		getActivity().finish();
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and add
		// would throw on it.
		List<String> data = new ArrayList<String>(Arrays.asList(
				blackDialogAccount.account.getType(),
				blackDialogAccount.userName,
				blackDialogAccount.userId,
				blackDialogAccount.token));
		// The optional values are appended in this order and only when non-null, so the array has
		// four to six entries. For a register with no tokenBusiness there are five: type, name,
		// id, token, "1".
		if (blackDialogAccount.tokenBusiness != null) {
			data.add(blackDialogAccount.tokenBusiness);
		}
		if (blackDialogAccount.isRegister != null) {
			data.add(blackDialogAccount.isRegister);
		}
		DataCache.getInstance().setImportParamsCallBack(1, "action.login", data.toArray(new String[data.size()]));
	}
}
