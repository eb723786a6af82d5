/*
 * Turns a short name into the id or text of one of the SDK's own resources by adding the
 * "cyrorel_" prefix and handing the full name and its type to ResUtil.
 */
package com.cyrorel.util;

import com.cyrorel.utils.ResUtil;

/**
 * The SDK's own resources: every name is looked up with the "cyrorel_" prefix.
 */
public class Res {

	public static String getPrefix() {
		return "cyrorel_";
	}

	public static int getLayoutId(String name) {
		return ResUtil.getId(getPrefix() + name, "layout");
	}

	/**
	 * Config layouts take a second prefix, so "main" looks up the layout "cyrorel_config_main".
	 */
	public static int getConfigLayoutId(String name) {
		return ResUtil.getId(getPrefix() + "config_" + name, "layout");
	}

	public static int getViewId(String name) {
		return ResUtil.getId(getPrefix() + name, "id");
	}

	public static int getStringId(String name) {
		return ResUtil.getId(getPrefix() + name, "string");
	}

	public static String getString(String name) {
		return ResUtil.getString(getPrefix() + name);
	}

	public static int getDrawableId(String name) {
		return ResUtil.getId(getPrefix() + name, "drawable");
	}
}
