package com.cyrorel.session.base;

import android.content.Context;

import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpSession;

/**
 * An HttpApp whose session is built by the listener at the moment of the request.
 */
public class LoginHttpApp extends HttpApp {

	public interface RequestHttpSessionListener {
		HttpSession getRequestHttpSession();
	}

	private final RequestHttpSessionListener sessionListener;

	public LoginHttpApp(Context context, RequestHttpSessionListener sessionListener) {
		super(context);
		this.sessionListener = sessionListener;
	}

	public void request() {
		request(sessionListener.getRequestHttpSession());
	}
}
