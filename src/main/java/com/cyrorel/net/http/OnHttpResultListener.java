/*
 * Receives an HttpResult on the main thread from HttpApp.
 */
package com.cyrorel.net.http;

public interface OnHttpResultListener {
	void onHttpResult(HttpResult result);
}
