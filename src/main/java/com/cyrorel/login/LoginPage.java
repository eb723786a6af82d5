package com.cyrorel.login;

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
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.session.abroad.LoginSessionAbroad;
import com.cyrorel.session.response.LoginResponse;
import com.cyrorel.util.Res;
import com.cyrorel.utils.AlertUtil;

/**
 * Account and password login. The server checks the password; a refusal shows its message.
 */
public class LoginPage extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {

	private View buttonBack;
	private EditText editAccount;
	private EditText editPwd;
	private View buttonLogin;
	private Account account;
	private HttpSession loginSession;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("login_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		editAccount = (EditText) findViewById(Res.getViewId("login_edit_account"));
		editPwd = (EditText) findViewById(Res.getViewId("login_edit_pwd"));
		buttonLogin = findViewById(Res.getViewId("login_button_login"));
		buttonLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			onBackPressed();
		} else if (v.equals(buttonLogin)) {
			String name = editAccount.getText().toString().trim();
			String pwd = editPwd.getText().toString();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
				AlertUtil.show(getContext(), Res.getString("login_text_input_empty"));
				return;
			}
			account = new Account();
			account.setType("type.common");
			account.setAccount(name);
			account.setPwd(pwd);
			HttpApp httpApp = new HttpApp(getContext());
			httpApp.setOnHttpResultListener(this);
			loginSession = new LoginSessionAbroad(name, pwd);
			httpApp.request(loginSession);
		}
	}

	@Override
	public void onHttpResult(HttpResult result) {
		if (result.isSuccess() && result.getHttpSession().equals(loginSession)) {
			LoginResponse response = new LoginResponse((String) loginSession.getResponseData());
			if (response.getCode() == 1) {
				account.setAid(response.getAid());
				AccountManager.setAccount(account);
				DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
				DataCache.getInstance().blackDialogAccount.account = account;
				getPageManager().forward(BlackDialogPage.class);
				getPageManager().clearAllPageStack();
			} else {
				AlertUtil.show(getContext(), response.getMessage());
			}
		}
	}
}
