package com.tortetro.anysdk;

import android.util.Log;

import com.snail.util.OnCallListener;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;

/**
 * Sends answers to Unity. An instance made for a tag sends each answer as On<tag>Callback to
 * GAME_OBJECT.
 */
public class HttpListener implements OnCallListener
{
	private static final String TAG = "AnySdk";

	private final String tag;

	private HttpListener(String tag)
	{
		this.tag = tag;
	}

	public static HttpListener getInstance(String tag)
	{
		return new HttpListener(tag);
	}

	@Override
	public void onCallback(String result)
	{
		callback(tag, new Object[] { result });
	}

	/**
	 * One argument goes as its text, several as a JSON array.
	 */
	public static void callback(String name, Object[] args)
	{
		String message;
		if (args != null && args.length == 1)
		{
			message = String.valueOf(args[0]);
		}
		else
		{
			JSONArray array = new JSONArray();
			if (args != null)
			{
				for (Object arg : args)
				{
					array.put(arg == null ? "" : String.valueOf(arg));
				}
			}
			message = array.toString();
		}
		UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJECT, "On" + name + "Callback", message);
	}

	/**
	 * The caller URL-encodes the whole URL, so it is decoded before the request. The caller waits
	 * on the main thread, where Android allows no network, so the GET runs on a thread of its own.
	 */
	public String requestHttpGet(final String url) throws Exception
	{
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws Exception
			{
				return get(URLDecoder.decode(url, "UTF-8"));
			}
		});
		new Thread(task).start();
		return task.get();
	}

	private String get(String url) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try
		{
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while (in != null && (n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
			}
			Log.d(TAG, tag + " GET " + connection.getResponseCode());
			return out.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}
}
