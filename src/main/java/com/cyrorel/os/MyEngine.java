package com.cyrorel.os;

import android.content.Context;

/**
 * Keeps the application context for code that has no activity at hand.
 */
public class MyEngine {

	private static final MyEngine engine = new MyEngine();

	private Context context;

	public static MyEngine getEngine() {
		return engine;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}
}
