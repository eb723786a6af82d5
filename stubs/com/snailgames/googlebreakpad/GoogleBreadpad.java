// Working replacement for the vendor's native crash reporter (com.snailgames.googlebreakpad.GoogleBreadpad), which can't be had and has no native library here: the test crash is a Java one.
package com.snailgames.googlebreakpad;

public class GoogleBreadpad
{
	/** Whether native crashes are caught by breakpad; there is no native part here, so nothing reads it. */
	public static boolean enable = true;

	public static void nativeTestCrash()
	{
		throw new IllegalStateException("GoogleBreadpad native test crash");
	}
}
