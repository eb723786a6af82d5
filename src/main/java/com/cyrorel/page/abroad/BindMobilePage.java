package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyrorel.net.http.HttpSession;
import com.cyrorel.session.abroad.BindMobileSessionAbroad;
import com.cyrorel.session.abroad.MobileCodeSessionAbroad;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

/**
 * Binds a mobile: the server sends an SMS code to it, the player types the code in.
 */
public class BindMobilePage extends UserCenterFormPage {

	private View buttonCode;
	private HttpSession bindSession;
	private String mobile;
	/** The mobile being replaced; null when binding a first one. */
	protected String oldMobile;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_mobile_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initForm("user_center_text_mobile", "bind_mobile_button_submit");
		buttonCode = findViewById(Res.getViewId("bind_mobile_button_code"));
		buttonCode.setOnClickListener(this);
	}

	@Override
	protected void onSubmit(View v) {
		mobile = text("bind_mobile_edit_mobile");
		if (!BillingStringUtil.isValidMobile(mobile)) {
			toast(Res.getString("bind_error_mobile"));
		} else if (v.equals(buttonCode)) {
			request(new MobileCodeSessionAbroad(mobile));
		} else if (TextUtils.isEmpty(text("bind_mobile_edit_code"))) {
			toast(Res.getString("bind_error_code"));
		} else {
			bindSession = new BindMobileSessionAbroad(oldMobile, mobile, text("bind_mobile_edit_code"));
			request(bindSession);
		}
	}

	@Override
	protected void onSuccess(HttpSession session) {
		// The code request only shows the server's message.
		if (session.equals(bindSession)) {
			Bundle args = new Bundle();
			args.putString("bindMobile", mobile);
			backToUserCenter(args);
		}
	}
}
