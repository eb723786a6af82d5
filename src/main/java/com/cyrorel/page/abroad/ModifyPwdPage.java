/*
 * Changes the current account's password. onSubmit checks only the new one locally and sends both
 * old and new. The base class calls onSuccess only on code 1, and onSuccess stores newPwd in the
 * saved account before going back.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.view.View;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.abroad.ModifyPwdSessionAbroad;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

public class ModifyPwdPage extends UserCenterFormPage {

	/**
	 * Kept from onSubmit so that onSuccess saves the password that was sent. A second submit
	 * before the answer overwrites it.
	 */
	private String newPwd;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("modify_pwd_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initForm("modify_pwd_title", "modify_pwd_button_submit");
	}

	@Override
	protected void onSubmit(View v) {
		newPwd = text("modify_pwd_edit_new");
		if (!BillingStringUtil.isValidPwd(newPwd)) {
			toast(Res.getString("bind_error_pwd"));
			return;
		}
		request(new ModifyPwdSessionAbroad(text("modify_pwd_edit_old"), newPwd));
	}

	@Override
	protected void onSuccess(HttpSession session) {
		// The saved account keeps the new password for the next automatic login.
		Account account = AccountManager.getCurrentAccount();
		account.setPwd(newPwd);
		AccountManager.setAccount(account);
		onBackPressed();
	}
}
