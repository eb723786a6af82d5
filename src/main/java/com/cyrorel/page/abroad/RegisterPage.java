/*
 * Registers an account, then hands it to BlackDialogPage to log in. onClick checks the fields,
 * builds a type.common Account and sends RegisterSessionAbroad. On code 1, onHttpResult saves that
 * account, stages it in DataCache.blackDialogAccount and forwards, clearing the page stack.
 * account and registerSession carry state from the click to the answer.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.abroad.RegisterSessionAbroad;
import com.cyrorel.session.response.BaseResponse;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;
import com.cyrorel.utils.AlertUtil;

/**
 * New account with a chosen name and password; once the server has made it, it logs in.
 */
public class RegisterPage extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {

	private View buttonBack;
	private EditText editAccount;
	private EditText editPwd;
	private View buttonRegister;
	/**
	 * Built on the click, before the server answers, and saved only when the code is 1. It has no
	 * aid yet.
	 */
	private Account account;
	/**
	 * onHttpResult acts only on an answer whose session equals this one. A second click replaces
	 * it.
	 */
	private HttpSession registerSession;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("register_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		editAccount = (EditText) findViewById(Res.getViewId("register_edit_account"));
		editPwd = (EditText) findViewById(Res.getViewId("register_edit_pwd"));
		buttonRegister = findViewById(Res.getViewId("register_button_register"));
		buttonRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			onBackPressed();
		} else if (v.equals(buttonRegister)) {
			// Only the name is trimmed. The password is checked and sent exactly as typed.
			String name = editAccount.getText().toString().trim();
			String pwd = editPwd.getText().toString();
			if (TextUtils.isEmpty(name)) {
				AlertUtil.show(getContext(), Res.getString("login_text_input_empty"));
				return;
			}
			if (!BillingStringUtil.isValidPwd(pwd)) {
				AlertUtil.show(getContext(), Res.getString("register_text_pwd_invalid"));
				return;
			}
			account = new Account();
			account.setType("type.common");
			account.setAccount(name);
			account.setPwd(pwd);
			HttpApp httpApp = new HttpApp(getContext());
			httpApp.setOnHttpResultListener(this);
			registerSession = new RegisterSessionAbroad(name, pwd);
			httpApp.request(registerSession);
		}
	}

	@Override
	public void onHttpResult(HttpResult result) {
		// A failed request shows nothing, and the form stays as it is.
		if (result.isSuccess() && result.getHttpSession().equals(registerSession)) {
			BaseResponse response = new BaseResponse((String) registerSession.getResponseData());
			if (response.getCode() == 1) {
				// BlackDialogPage logs the new account in, which fills in its aid.
				AccountManager.setAccount(account);
				DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
				DataCache.getInstance().blackDialogAccount.account = account;
				// "1" here is appended to BlackDialogPage's login report after the token.
				DataCache.getInstance().blackDialogAccount.isRegister = "1";
				getPageManager().forward(BlackDialogPage.class);
				getPageManager().clearAllPageStack();
			} else {
				// On a refusal nothing is cleared, so the player can change the name and submit
				// again.
				AlertUtil.show(getContext(), response.getMessage());
			}
		}
	}
}
