// Working replacement for the vendor SDK's push client (com.snail.pushservice.SnailPush), which can't be had: a socket to the given host and port; it sends "<apiKey> <device id>" as its first line, and every line the server sends is shown as a notification.
package com.snail.pushservice;

import android.content.Context;
import android.util.Log;

import com.snail.SnailApp;
import com.snail.util.SnailUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SnailPush
{
	private static Socket socket;
	private static int notificationId = 100000;

	public static synchronized void startPushService(final String apiKey, final String host, final String port)
	{
		stopPushService();
		final Socket s = new Socket();
		socket = s;
		Thread client = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					s.connect(new InetSocketAddress(host, Integer.parseInt(port)), 15000);
					OutputStream out = s.getOutputStream();
					out.write((apiKey + " " + SnailUtil.getDeviceID() + "\n").getBytes("UTF-8"));
					out.flush();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					Context context = SnailApp.getContext();
					int icon = context.getResources().getIdentifier("notification", "drawable", context.getPackageName());
					String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
					for (String line; (line = in.readLine()) != null; )
					{
						TimerNotification.show(context, notificationId++, icon, 0, title, line);
					}
				}
				catch (Exception e)
				{
					Log.w("SnailPush", "push connection to " + host + ":" + port + " ended: " + e);
				}
				finally
				{
					close(s);
				}
			}
		});
		// a daemon: the connection lasts as long as the game, waiting for messages
		client.setDaemon(true);
		client.start();
	}

	public static synchronized void stopPushService()
	{
		if (socket != null)
			close(socket);
		socket = null;
	}

	private static void close(Socket s)
	{
		try
		{
			s.close();
		}
		catch (IOException ignored)
		{
		}
	}
}
