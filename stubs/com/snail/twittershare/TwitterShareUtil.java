// Working replacement for the vendor SDK's Twitter share (com.snail.twittershare.TwitterShareUtil), which can't be had: fetches the image, then a share intent with text, link and image.
package com.snail.twittershare;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.snail.util.HttpUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class TwitterShareUtil
{
	/** The share screen is started for result with requestCode; without the image the text alone is shared. */
	public static void shareNetImage(final String content, final String imgUrl, final String showLink, final int requestCode)
	{
		final Activity activity = UnityPlayer.currentActivity;
		new Thread(new Runnable()
		{
			public void run()
			{
				final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content + " " + showLink);
				try
				{
					File image = new File(activity.getCacheDir(), "twitter_share.jpg");
					HttpUtil.download(imgUrl, image);
					share.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
							.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image));
				}
				catch (Exception e)
				{
					Log.w("TwitterShare", "image " + imgUrl + " not shared: " + e);
				}
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						activity.startActivityForResult(share, requestCode);
					}
				});
			}
		}).start();
	}
}
