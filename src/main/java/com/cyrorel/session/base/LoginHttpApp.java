package com.cyrorel.session.base;

import android.content.Context;
import android.text.TextUtils;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.abroad.ThirdLoginSessionAbroad;
import com.cyrorel.session.response.LoginResponse;

/**
 * An HttpApp whose session is built by the listener at the moment of the request. A current
 * account with no aid (a third-party login) is first logged in on the billing server with the
 * provider's type, user id and token, and keeps the aid it gets.
 */
public class LoginHttpApp extends HttpApp {

	public interface RequestHttpSessionListener {
		HttpSession getRequestHttpSession();
	}

	private final Context context;
	private final RequestHttpSessionListener sessionListener;

	public LoginHttpApp(Context context, RequestHttpSessionListener sessionListener) {
		super(context);
		this.context = context;
		this.sessionListener = sessionListener;
	}

	public void request() {
		final Account account = AccountManager.getCurrentAccount();
		BlackDialogAccount blackDialogAccount = DataCache.getInstance().blackDialogAccount;
		if (account == null || !TextUtils.isEmpty(account.getAid()) || blackDialogAccount == null) {
			request(sessionListener.getRequestHttpSession());
			return;
		}
		HttpApp login = new HttpApp(context);
		login.setOnHttpResultListener(new OnHttpResultListener() {
			@Override
			public void onHttpResult(HttpResult result) {
				LoginResponse response = new LoginResponse(result.isSuccess() ? (String) result.getHttpSession().getResponseData() : "");
				if (response.getCode() == 1) {
					account.setAid(response.getAid());
					AccountManager.setCurrentAccount(account);
				}
				request(sessionListener.getRequestHttpSession());
			}
		});
		login.request(new ThirdLoginSessionAbroad(account.getType(), blackDialogAccount.userId, blackDialogAccount.token));
	}
}
