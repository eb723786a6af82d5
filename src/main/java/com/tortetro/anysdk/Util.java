package com.tortetro.anysdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util
{
	/** The bitmap as PNG bytes (the WeChat thumbnail); recycles the bitmap when asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle)
		{
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
