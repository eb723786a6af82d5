package com.cyrorel.session.response;

import org.json.JSONObject;

/**
 * A server answer: {"code":1,"message":"..."}. A body that is not JSON gives code 0.
 */
public class BaseResponse {

	protected JSONObject json;

	public BaseResponse(String data) {
		try {
			json = new JSONObject(data);
		} catch (Exception e) {
			json = new JSONObject();
		}
	}

	public int getCode() {
		return json.optInt("code", 0);
	}

	public String getMessage() {
		return json.optString("message");
	}
}
