/*
 * Holds one request's settings, and HttpApp stores the response body in it after the run. The
 * params and headers lists are handed out live and kept in the order they were added.
 */
package com.cyrorel.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * One request: method, address, params and headers; after HttpApp runs it, the response body.
 */
public class HttpSession {

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * POST unless setHttpMethod changes it.
	 */
	private HttpMethod httpMethod = HttpMethod.POST;
	private String address;
	private final List<HttpPair> params = new ArrayList<HttpPair>();
	private final List<HttpPair> headers = new ArrayList<HttpPair>();
	/**
	 * After a successful HttpApp run this holds the body as a String.
	 */
	private Object responseData;

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void addParam(String name, String value) {
		params.add(new HttpPair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new HttpPair(name, value));
	}

	public List<HttpPair> getParams() {
		return params;
	}

	public List<HttpPair> getHeaders() {
		return headers;
	}

	public Object getResponseData() {
		return responseData;
	}

	public void setResponseData(Object responseData) {
		this.responseData = responseData;
	}
}
