package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

/**
 * Replaces the bound mobile (arg "mobile") with a new one, checked by an SMS code.
 */
public class BindMobileChangePage extends BindMobilePage {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oldMobile = getPageArgs().getString("mobile");
		TextView current = (TextView) findViewById(Res.getViewId("bind_mobile_text_current"));
		current.setText(Res.getString("bind_mobile_text_current") + " " + BillingStringUtil.showMobile(oldMobile));
	}
}
