/*
 * Holds FeedbackParams entries in order, in memory. One constructor parses them from a JSON array
 * string, and toString writes them back as a JSON array of the objects each entry produces.
 * Callers add at either end, remove, and look up by account.
 */
package com.cyrorel.feedback;

import android.text.TextUtils;

import com.cyrorel.util.BillingStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackList {

	private List<FeedbackParams> list = new ArrayList<FeedbackParams>();

	public FeedbackList() {

	}

	/**
	 * Each array element is read as a string and parsed by FeedbackParams. Null or empty input
	 * gives an empty list. If the text is not a valid array, the exception is printed and the list
	 * stays empty.
	 */
	public FeedbackList(String jsonArray) {
		if (!TextUtils.isEmpty(jsonArray)) {
			try {
				JSONArray arrays = new JSONArray(jsonArray);
				for (int i = 0; i < arrays.length(); i++) {
					FeedbackParams data = new FeedbackParams(
							arrays.getString(i));
					list.add(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first match in list order, or null when none matches.
	 */
	public FeedbackParams getAccount(String account) {
		// FeedbackParams does not override equals, so match by account directly
		for (FeedbackParams tmp : list) {
			// A null argument matches an entry whose account is null.
			if (account == null ? tmp.getAccount() == null : account.equals(tmp.getAccount())) {
				return tmp;
			}
		}
		return null;
	}

	public List<FeedbackParams> getAll() {
		// Returns the backing list itself, so changes made by callers change this object.
		return list;
	}

	public int length() {
		return list.size();
	}

	public void add(FeedbackParams value) {
		list.add(value);
	}

	/**
	 * Inserts at index 0 and shifts every other entry one place later.
	 */
	public void addFirst(FeedbackParams value) {
		list.add(0, value);
	}

	/**
	 * Removal relies on equals, which FeedbackParams does not override, so only that same instance
	 * is removed.
	 */
	public void remove(FeedbackParams value) {
		if (!BillingStringUtil.isListNull(list)) {
			list.remove(value);
		}
	}

	public void removeFirst() {
		if (!BillingStringUtil.isListNull(list)) {
			list.remove(0);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (int i = 0; i < list.size(); i++) {
			if (i != 0)
				builder.append(",");
			builder.append(list.get(i).toString());
		}
		builder.append("]");
		return builder.toString();
	}
}
