/*
 * Installs MultiDex, decides once whether the AnySDK bridge class is present, and forwards the
 * application's attach, create and terminate callbacks to SnailAnySDKUser only when it is.
 * attachBaseContext runs before onCreate, so MainActivity.IS_ANYSDK is already set when onCreate
 * and onTerminate read it.
 */
package com.tortetro.anysdk;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.snail.SnailApp;
import com.tortetro.joinutil.SnailAnySDKUser;

public class SnailApplication extends SnailApp
{
	private static final String TAG = "AnySdk";
	
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	private static SnailApplication application = null;
	private static Context context = null;

	@Override
	public void onCreate()
	{
		Log.w(TAG, "SnailApplication onCreate");
		super.onCreate();
		if (MainActivity.IS_ANYSDK)
		{
			SnailAnySDKUser.getInstance().callAppOnCreateFunction(this);
		}
	}

	@Override
	public void onTerminate()
	{
		if (MainActivity.IS_ANYSDK)
		{
			SnailAnySDKUser.getInstance().callAppOnTerminateFunction(this);
		}
		// The SDK hook runs before super.onTerminate, which is the reverse of the order used in
		// onCreate.
		super.onTerminate();
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Installed before the lookup below, so classes in secondary dex files are also visible to
		// Class.forName.
		MultiDex.install(base);
		// the AnySDK bridge is enabled only when its main class is on the classpath
		try
		{
			Class.forName("com.tortetro.joinutil.SnailAnySDKMain");
			MainActivity.IS_ANYSDK = true;
		}
		catch (Exception e)
		{
			// Class.forName throws when the class is absent, and any exception here leaves the
			// bridge disabled.
			MainActivity.IS_ANYSDK = false;
		}
		if (MainActivity.IS_ANYSDK)
		{
			SnailAnySDKUser.getInstance().callAppAttachBaseContextFunction(this);
		}
	}

	
}
