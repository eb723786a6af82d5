/*
 * Builds a title-less dialog from the alert_dialog layout with both buttons hidden. Each
 * setPositiveButton or setNegativeButton call shows and wires its own button, and a button never
 * set stays gone. The static show is the shortcut for an alert with a single OK button.
 */
package com.cyrorel.page.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyrorel.util.Res;

/**
 * The SDK's alert: a message and up to two buttons. A button closes the dialog, then calls its
 * listener.
 */
public class MyAlertDialog extends Dialog {

	private final TextView textMessage;
	private final Button buttonPositive;
	private final Button buttonNegative;

	public MyAlertDialog(Context context) {
		super(context);
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Res.getLayoutId("alert_dialog"));
		textMessage = (TextView) findViewById(Res.getViewId("alert_text_message"));
		buttonPositive = (Button) findViewById(Res.getViewId("alert_button_positive"));
		buttonNegative = (Button) findViewById(Res.getViewId("alert_button_negative"));
		buttonPositive.setVisibility(View.GONE);
		buttonNegative.setVisibility(View.GONE);
	}

	public static void show(Context context, String message, DialogInterface.OnClickListener onPositive) {
		MyAlertDialog dialog = new MyAlertDialog(context);
		dialog.setMessage(message);
		dialog.setPositiveButton(context.getString(android.R.string.ok), onPositive);
		dialog.show();
	}

	public void setMessage(String message) {
		textMessage.setText(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(buttonPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(buttonNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * which is passed to the listener so that one listener can tell the two buttons apart.
	 */
	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs before the listener, so whatever the listener opens or finishes
				// happens after this dialog is gone.
				dismiss();
				// A null listener gives a button that only closes the dialog.
				if (listener != null) {
					listener.onClick(MyAlertDialog.this, which);
				}
			}
		});
	}
}
