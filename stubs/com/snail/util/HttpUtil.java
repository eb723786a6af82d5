// Working replacement for the vendor SDK's HTTP helper (com.snail.util.HttpUtil), which can't be had: real requests to the address the caller gives, the answer handed to the caller's listener.
package com.snail.util;

import android.content.Context;
import android.util.Log;

import com.snail.SnailApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtil
{
	private static final String TAG = "SnailHttp";

	public static void upUpdateNetWorkState(Context context, String url, String gameId, String channel, String version, String type, String parmess, OnCallListener listener)
	{
		post(url, params("gameId", gameId, "channel", channel, "version", version, "type", type, "parmess", parmess,
				"netWorkType", String.valueOf(SnailUtil.getNetWorkType(context)), "deviceId", SnailUtil.getDeviceID()), listener);
	}

	/** Sends the file's bytes as the body; id, zipSize and the file's name travel in the query. */
	public static void sendFileToServer(String fileName, String id, int zipSize, String serverAddress, OnCallListener listener) throws IOException
	{
		File file = new File(fileName);
		byte[] body = read(new FileInputStream(file));
		String url = serverAddress + (serverAddress.contains("?") ? "&" : "?") + form(params("id", id, "zipSize", String.valueOf(zipSize), "fileName", file.getName()));
		request(url, body, "application/octet-stream", listener);
	}

	/** The lag report: the caller's URL carries what is reported. */
	public static void sendkartunToServer(String url, OnCallListener listener)
	{
		request(url, null, null, listener);
	}

	public static Map<String, String> params(String... namesAndValues)
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			params.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
		}
		return params;
	}

	/** POSTs the params form-encoded on a thread of its own. */
	public static void post(String url, Map<String, String> params, OnCallListener listener)
	{
		request(url, form(params).getBytes(), "application/x-www-form-urlencoded", listener);
	}

	/**
	 * The body of the answer goes to the listener; a failure goes there as {"code":-1,"message":...}.
	 * Without a listener a failure goes to SnailApp's listener.
	 */
	static void request(final String url, final byte[] body, final String type, final OnCallListener listener)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					String answer = exchange(url, body, type);
					if (listener != null)
						listener.onCallback(answer);
				}
				catch (Exception e)
				{
					Log.e(TAG, url + " failed: " + e);
					OnCallListener l = listener != null ? listener : SnailApp.getCallListener();
					if (l != null)
						l.onCallback(error(-1, url + ": " + e));
				}
			}
		}).start();
	}

	/** One request on the calling thread: a GET without a body, else a POST; returns the answer's body. */
	public static String exchange(String url, byte[] body, String type) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (body != null)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", type);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = connection.getResponseCode();
		if (code >= 400)
		{
			throw new IOException("HTTP " + code);
		}
		return new String(read(connection.getInputStream()), "UTF-8");
	}

	public static void download(String url, File to) throws IOException
	{
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(to);
		out.write(read(in));
		out.close();
	}

	public static String error(int code, String message)
	{
		return new JSONObject(params("code", String.valueOf(code), "message", message)).toString();
	}

	static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
		{
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static String form(Map<String, String> params)
	{
		StringBuilder form = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> e : params.entrySet())
			{
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return form.toString();
	}
}
