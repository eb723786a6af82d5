/*
 * Form page that checks an e-mail address, sends BindEmailSessionAbroad and, on success, returns
 * to the user center with the bound address in the "bindEmail" argument.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.view.View;

import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.abroad.BindEmailSessionAbroad;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

public class BindEmailPage extends UserCenterFormPage {

	/**
	 * Kept from onSubmit so that onSuccess can hand the address that was sent back to the user
	 * center.
	 */
	private String email;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_email_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initForm("bind_email_title", "bind_email_button_submit");
	}

	@Override
	protected void onSubmit(View v) {
		email = text("bind_email_edit_email");
		// An address that fails BillingStringUtil.isValidEmail only shows a toast, and no request
		// is sent.
		if (!BillingStringUtil.isValidEmail(email)) {
			toast(Res.getString("bind_error_email"));
			return;
		}
		request(new BindEmailSessionAbroad(email));
	}

	@Override
	protected void onSuccess(HttpSession session) {
		Bundle args = new Bundle();
		args.putString("bindEmail", email);
		backToUserCenter(args);
	}
}
