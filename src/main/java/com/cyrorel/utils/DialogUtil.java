package com.cyrorel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.cyrorel.util.Res;

/**
 * The SDK's "loading" dialog: a spinner with a short text.
 */
public class DialogUtil {

	public static Dialog createLoadDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(Res.getLayoutId("load_dialog"));
		return dialog;
	}
}
