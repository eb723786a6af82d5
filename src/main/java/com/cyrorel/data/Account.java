/*
 * Holds one saved login (type, account name, password, aid) and turns it into a JSON object string
 * and back. A JSON parse error leaves every field null instead of throwing.
 */
package com.cyrorel.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One login account: type (type.random, type.common, type.facebook ...), account name, password
 * and aid. Round-trips through the JSON constructor and toString.
 */
public class Account {

	private String type;
	private String account;
	private String pwd;
	private String aid;

	public Account() {
	}

	public Account(String jsonObject) {
		try {
			JSONObject object = new JSONObject(jsonObject);
			// optString with a null fallback returns null when the key is absent, so fields that
			// toString never wrote come back as null.
			type = object.optString("type", null);
			account = object.optString("account", null);
			pwd = object.optString("pwd", null);
			aid = object.optString("aid", null);
		} catch (JSONException e) {
			// On malformed input the exception is only printed, and the object stays with all
			// fields null.
			e.printStackTrace();
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	@Override
	public String toString() {
		// JSONObject.put with a null value removes the key, so null fields are left out of the
		// string and read back as null.
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
			object.put("account", account);
			object.put("pwd", pwd);
			object.put("aid", aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
