/*
 * An immutable name and value pair used for both request params and headers.
 */
package com.cyrorel.net.http;

public class HttpPair {

	private String name;
	private String value;

	public HttpPair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
