/*
 * Holds one feedback record of ten string fields: account, ids, version, address, order, product
 * and error text. A record is either built empty and filled through setters, or parsed from a JSON
 * object string. toString writes the fields back as a flat JSON object through buildJson, always
 * emitting all ten keys. A round trip is not exact for unset fields: a null field is written as
 * the text "null", and parsing that back yields the string "null" rather than null.
 */
package com.cyrorel.feedback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParams {

	private String aid;
	private String ip;
	private String devId;
	private String billingVersion;
	private String platformId;
	private String serverId;
	private String orderId;
	private String productId;
	private String account;
	private String errorMsg;

	public FeedbackParams() {
		super();
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String Aid) {
		this.aid = Aid;
	}

	public String getBillingVersion() {
		return billingVersion;
	}

	public void setBillingVersion(String billingVersion) {
		this.billingVersion = billingVersion;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Each key that is present sets its field and each missing key leaves it null. An exception is
	 * caught after the fields parsed so far are set, so earlier fields keep their values.
	 */
	public FeedbackParams(String jsonObject) {
		try {
			// Text that is not a valid JSON object throws here, before any field is set, so every
			// field stays null.
			JSONObject object = new JSONObject(jsonObject);
			if (object.has("account")) {
				account = object.getString("account");
			}

			if (object.has("aid")) {
				aid = object.getString("aid");
			}

			if (object.has("ip")) {
				ip = object.getString("ip");
			}

			if (object.has("devId")) {
				devId = object.getString("devId");
			}

			if (object.has("billingVersion")) {
				billingVersion = object.getString("billingVersion");
			}

			if (object.has("platformId")) {
				platformId = object.getString("platformId");
			}

			if (object.has("serverId")) {
				serverId = object.getString("serverId");
			}

			if (object.has("orderId")) {
				orderId = object.getString("orderId");
			}

			if (object.has("productId")) {
				productId = object.getString("productId");
			}

			if (object.has("errorMsg")) {
				errorMsg = object.getString("errorMsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {

		// Keys and values alternate in one list, each value right after its key, and buildJson
		// depends on that pairing. productId is written before orderId, unlike the field order.
		List<String> list = new ArrayList<String>();

		list.add("account");
		list.add(getAccount());

		list.add("aid");
		list.add(getAid());

		list.add("ip");
		list.add(getIp());

		list.add("devId");
		list.add(getDevId());

		list.add("billingVersion");
		list.add(getBillingVersion());

		list.add("platformId");
		list.add(getPlatformId());

		list.add("serverId");
		list.add(getServerId());

		list.add("productId");
		list.add(getProductId());

		list.add("orderId");
		list.add(getOrderId());

		list.add("errorMsg");
		list.add(getErrorMsg());

		return buildJson(list);
	}

	/**
	 * Null or empty input gives "". An odd size makes get(i + 1) throw. Values are quoted and
	 * escaped as JSON strings, so a null field prints as the text "null". For example,
	 * ["aid","7","ip",null] gives {"aid":"7","ip":"null"}.
	 */
	protected String buildJson(List<String> param) {
		String result = "";
		if (null != param && param.size() != 0) {
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			// Steps by two so that i is always a key and i + 1 its value.
			for (int i = 0; i < param.size(); i += 2) {
				String key = param.get(i);
				String value = param.get(i + 1);
				if (i != 0) {
					builder.append(",");
				}
				// Only the value is quoted and escaped. The key is inserted as is, which holds up
				// because every key passed in is a fixed literal.
				builder.append("\"").append(key).append("\":")
						.append(JSONObject.quote(String.valueOf(value)));
			}
			builder.append("}");
			result = builder.toString();
		}
		return result;
	}
}
