package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.response.BaseResponse;
import com.cyrorel.util.Res;

/**
 * What the user center's form pages share: the title bar, the submit button, one request at a
 * time and the server's message shown. Code 1 goes to onSuccess.
 */
public abstract class UserCenterFormPage extends AbstractDialogPage implements View.OnClickListener,
	OnHttpResultListener {

	protected View buttonClose;
	protected View buttonSubmit;

	protected void initForm(String title, String submit) {
		((TextView) findViewById(Res.getViewId("title_text"))).setText(Res.getString(title));
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		buttonSubmit = findViewById(Res.getViewId(submit));
		buttonSubmit.setOnClickListener(this);
	}

	protected String text(String editName) {
		return ((EditText) findViewById(Res.getViewId(editName))).getText().toString().trim();
	}

	protected void toast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	protected void request(HttpSession session) {
		HttpApp httpApp = new HttpApp(getContext());
		httpApp.setOnHttpResultListener(this);
		httpApp.request(session);
	}

	/** Back to a fresh user center (it asks for the user info again); nothing to go back to. */
	protected void backToUserCenter(Bundle args) {
		getPageManager().forward(UserCenterPage.class, args);
		getPageManager().clearAllPageStack();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonClose)) {
			getActivity().finish();
		} else {
			onSubmit(v);
		}
	}

	@Override
	public void onHttpResult(HttpResult result) {
		// A failed request is dropped with no message, as the user center does.
		if (result.isSuccess()) {
			BaseResponse response = new BaseResponse((String) result.getHttpSession().getResponseData());
			toast(response.getMessage());
			if (response.getCode() == 1) {
				onSuccess(result.getHttpSession());
			}
		}
	}

	protected abstract void onSubmit(View v);

	protected abstract void onSuccess(HttpSession session);
}
