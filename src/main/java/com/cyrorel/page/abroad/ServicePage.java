/*
 * Sends a customer-service question. onSubmit checks first for a valid email and then for
 * non-empty content, both trimmed by text. Only the first failing check is toasted, and on code 1
 * the page goes back.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.abroad.ServiceSessionAbroad;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

/**
 * Customer service: a question and the email the answer goes to.
 */
public class ServicePage extends UserCenterFormPage {

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("service_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initForm("service_title", "service_button_submit");
	}

	@Override
	protected void onSubmit(View v) {
		String email = text("service_edit_email");
		if (!BillingStringUtil.isValidEmail(email)) {
			toast(Res.getString("bind_error_email"));
		} else if (TextUtils.isEmpty(text("service_edit_content"))) {
			toast(Res.getString("service_error_content"));
		} else {
			// text reads the content field again, so the trimmed content is what is sent.
			request(new ServiceSessionAbroad(email, text("service_edit_content")));
		}
	}

	@Override
	protected void onSuccess(HttpSession session) {
		onBackPressed();
	}
}
