/*
 * Login form for an account name and password. After a check that both fields are filled, it puts
 * a type.common Account in DataCache and shows BlackDialogPage as the only page of the stack.
 */
package com.cyrorel.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyrorel.data.Account;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.util.Res;
import com.cyrorel.utils.AlertUtil;

/**
 * Account and password login form. BlackDialogPage logs the account in.
 */
public class LoginPage extends AbstractDialogPage implements View.OnClickListener {

	private View buttonBack;
	private EditText editAccount;
	private EditText editPwd;
	private View buttonLogin;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("login_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The widgets come from the view BillingActivity set before calling onCreate.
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
			// The name is trimmed, but the password is taken exactly as typed, spaces included.
			String name = editAccount.getText().toString().trim();
			String pwd = editPwd.getText().toString();
			// An empty field, or a name of only spaces, shows an alert and sends nothing.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
				AlertUtil.show(getContext(), Res.getString("login_text_input_empty"));
				return;
			}
			// BlackDialogPage sends the login request and shows the server's refusal.
			Account account = new Account();
			account.setType("type.common");
			account.setAccount(name);
			account.setPwd(pwd);
			// BlackDialogPage reads the account to log in from this shared DataCache field, so it
			// must be set before forward.
			DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
			DataCache.getInstance().blackDialogAccount.account = account;
			// forward first, then clear: the new page is the top one and survives, and the form
			// below is dropped, so back from BlackDialogPage finishes the activity.
			getPageManager().forward(BlackDialogPage.class);
			getPageManager().clearAllPageStack();
		}
	}
}
