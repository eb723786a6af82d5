// Stand-in for the VK Android SDK's VKError: why a login gave no token.
package com.vk.sdk.api;

public class VKError {
	public static final int VK_CANCELED = -1;
	public final int errorCode;

	public VKError(int errorCode) {
		this.errorCode = errorCode;
	}
}
