/*
 * Form page that checks an account name and password, then sends BindAccountSessionAbroad. The
 * fields entered are kept until the answer arrives. On success, a current random account is
 * replaced in the saved list by a type.common account with those credentials and the same aid;
 * other types are left unchanged. Either way it returns to the user center.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.abroad.BindAccountSessionAbroad;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

/**
 * Binds a named account (name and password) to the current one: a random account becomes that
 * common account; another type gets it as its alias.
 */
public class BindAccountPage2 extends UserCenterFormPage {

	/**
	 * Kept from onSubmit so that onSuccess can build the new account with the exact values that
	 * were sent.
	 */
	private String account;
	private String pwd;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_account_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initForm("user_center_text_account", "bind_account_button_submit");
	}

	@Override
	protected void onSubmit(View v) {
		account = text("bind_account_edit_account");
		pwd = text("bind_account_edit_pwd");
		// An empty name is refused here; the password rule is left to
		// BillingStringUtil.isValidPwd.
		if (TextUtils.isEmpty(account)) {
			toast(Res.getString("bind_error_account"));
			return;
		}
		if (!BillingStringUtil.isValidPwd(pwd)) {
			toast(Res.getString("bind_error_pwd"));
			return;
		}
		request(new BindAccountSessionAbroad(account, pwd));
	}

	@Override
	protected void onSuccess(HttpSession session) {
		Account current = AccountManager.getCurrentAccount();
		if ("type.random".equals(current.getType())) {
			// The random entry is removed first, and setAccount then puts the named account first
			// and makes it current.
			AccountManager.removeAccount(current);
			Account named = new Account();
			named.setType("type.common");
			named.setAccount(account);
			named.setPwd(pwd);
			// Keeps the aid, so the named account refers to the same user as the random one.
			named.setAid(current.getAid());
			AccountManager.setAccount(named);
		}
		backToUserCenter(null);
	}
}
