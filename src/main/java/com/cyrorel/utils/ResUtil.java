package com.cyrorel.utils;

import android.content.Context;

import com.cyrorel.os.MyEngine;

/**
 * Resource lookups by full name through MyEngine's context. A missing string throws
 * Resources.NotFoundException.
 */
public class ResUtil {

	public static int getId(String name, String type) {
		Context context = MyEngine.getEngine().getContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(String name) {
		return MyEngine.getEngine().getContext().getString(getId(name, "string"));
	}

	public static int getDrawableId(String name) {
		return getId(name, "drawable");
	}
}
