/*
 * Runs each HttpSession on its own new thread and delivers an HttpResult to the listener on the
 * main thread. Params are URL-encoded as UTF-8: added to the query for GET, or sent form-encoded
 * in the body for POST. Any exception, including a non-2xx status, gives a result with success
 * false.
 */
package com.cyrorel.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a session with HttpURLConnection off the main thread and hands the result to the listener
 * on the main thread. GET sends the params in the query, POST form-encoded in the body.
 */
public class HttpApp {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by all instances: counts requests whose result is not yet posted.
	 */
	private static final AtomicInteger pending = new AtomicInteger();

	/**
	 * Read when the result is delivered, so the listener set at that moment receives it.
	 */
	private OnHttpResultListener listener;

	public HttpApp(Context context) {
	}

	public void setOnHttpResultListener(OnHttpResultListener listener) {
		this.listener = listener;
	}

	/** Requests started whose result is not yet posted to the main thread. */
	public static int pending() {
		return pending.get();
	}

	public void request(final HttpSession session) {
		// Raised before the thread starts so that pending() already counts this request when
		// request() returns.
		pending.incrementAndGet();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				try {
					session.setResponseData(execute(session));
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On failure the session's responseData keeps its earlier value, null for a new
				// session.
				final HttpResult result = new HttpResult(success, session);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onHttpResult(result);
						}
					}
				});
				// Lowered once the result is posted, even though the listener may not have run
				// yet.
				pending.decrementAndGet();
			}
		}).start();
	}

	private static String execute(HttpSession session) throws Exception {
		StringBuilder query = new StringBuilder();
		for (HttpPair p : session.getParams()) {
			// Example: params (a, "1") and (b, null) give "a=1&b=", since a null value is sent as
			// empty.
			if (query.length() > 0) query.append('&');
			query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		boolean get = session.getHttpMethod() == HttpSession.HttpMethod.GET;
		String address = session.getAddress();
		if (get && query.length() > 0) {
			// Example: address "path?x=1" with query "a=1" becomes "path?x=1&a=1"; without a '?'
			// the query follows a new '?'.
			address += (address.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		// 15 seconds each for connecting and for reading.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(get ? "GET" : "POST");
		for (HttpPair h : session.getHeaders()) {
			conn.setRequestProperty(h.getName(), h.getValue());
		}
		if (!get) {
			conn.setDoOutput(true);
			// Set after the caller's headers, so it replaces any Content-Type the session
			// supplied.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		try {
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 becomes an IOException, and request() reports it as a
			// failure.
			if (code < 200 || code >= 300) {
				throw new java.io.IOException("HTTP " + code + " " + address);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) body.write(buf, 0, n);
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} finally {
			// Disconnects on both success and failure.
			conn.disconnect();
		}
	}
}
