/*
 * Pairs the session that was run with whether its request finished with a 2xx status and a read
 * body.
 */
package com.cyrorel.net.http;

public class HttpResult {

	private final boolean success;
	private final HttpSession httpSession;

	public HttpResult(boolean success, HttpSession httpSession) {
		this.success = success;
		this.httpSession = httpSession;
	}

	public boolean isSuccess() {
		return success;
	}

	public HttpSession getHttpSession() {
		return httpSession;
	}
}
