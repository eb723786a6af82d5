/*
 * Hashes text to MD5 as 32 lower-case hex characters. b & 0xff keeps each byte to exactly two
 * digits, and checked exceptions are rethrown unchecked.
 */
package com.cyrorel.session.base;

import java.security.MessageDigest;

public class BillingEncode {

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
