package com.tortetro.anysdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the APK of that name from the assets into the cache folder and starts the package
 * installer on it (through the app's FileProvider). An APK the assets don't hold is logged and
 * nothing is started.
 */
public class installFreeStoreRunnable implements Runnable
{
	private final String apkName;

	public installFreeStoreRunnable(String apkName)
	{
		this.apkName = apkName;
	}

	@Override
	public void run()
	{
		Activity activity = MainActivity.mCurrentActivity;
		File apk = new File(activity.getCacheDir(), apkName);
		try
		{
			InputStream in = activity.getAssets().open(apkName);
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		}
		catch (IOException e)
		{
			Log.e("installFreeStore", "cannot copy " + apkName, e);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(install);
	}
}
