/*
 * Keeps an ordered, mutable list of Account objects and stores it as a JSON array of strings. Each
 * element is an account's own JSON text, not a nested object.
 */
package com.cyrorel.data;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of saved accounts, written out as a JSON array (like FeedbackList).
 */
public class AccountList {

	/**
	 * getAll() hands out this live list; AccountManager changes it in place before writing it
	 * back.
	 */
	private List<Account> list = new ArrayList<Account>();

	public AccountList(String jsonArray) {
		// An empty or null string gives an empty list.
		if (!TextUtils.isEmpty(jsonArray)) {
			try {
				JSONArray arrays = new JSONArray(jsonArray);
				for (int i = 0; i < arrays.length(); i++) {
					// Elements are read as strings because toString() stores each account's JSON
					// text as a string.
					list.add(new Account(arrays.getString(i)));
				}
			} catch (JSONException e) {
				// Accounts parsed before a bad element stay in the list.
				e.printStackTrace();
			}
		}
	}

	public List<Account> getAll() {
		return list;
	}

	public int length() {
		return list.size();
	}

	@Override
	public String toString() {
		JSONArray array = new JSONArray();
		for (Account account : list) {
			array.put(account.toString());
		}
		return array.toString();
	}
}
