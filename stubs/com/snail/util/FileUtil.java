// Working replacement for the vendor SDK's clipboard helper (com.snail.util.FileUtil), which can't be had: the system clipboard.
package com.snail.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class FileUtil
{
	public static void setCopy(Context context, String text)
	{
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** The clipboard's text, or null when it holds nothing. */
	public static String getPaste(Context context)
	{
		ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(context).toString();
	}
}
