// Stand-in for the vendor SDK's answer listener (com.snail), which can't be had: receives each answer.
package com.snail.util;

public interface OnCallListener {
	void onCallback(String result);
}
