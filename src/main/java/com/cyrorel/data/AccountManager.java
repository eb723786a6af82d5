/*
 * Keeps the current account and the saved account list as JSON strings in BillingConfiguration.
 * Every call builds a new configuration from the engine's context, so that context must be set
 * first, through initAccountManager or BillingActivity.onCreate. Saved-list changes read the whole
 * list, edit it and write it back.
 */
package com.cyrorel.data;

import android.content.Context;
import android.text.TextUtils;

import com.cyrorel.os.MyEngine;
import com.cyrorel.util.BillingConfiguration;

import java.util.Iterator;

/**
 * The current account and the saved accounts (newest first), kept through BillingConfiguration.
 */
public class AccountManager {

	private static final String TYPE_RANDOM = "type.random";

	public static void initAccountManager(Context ctx) {
		MyEngine.getEngine().setContext(ctx);
	}

	private static BillingConfiguration config() {
		// A new configuration object per call, so nothing is cached here between reads.
		return new BillingConfiguration(MyEngine.getEngine().getContext());
	}

	public static Account getCurrentAccount() {
		String json = config().getCurrentAccount();
		// An empty string, as written by clearCurrentAccount, reads back as no current account.
		return TextUtils.isEmpty(json) ? null : new Account(json);
	}

	public static void setCurrentAccount(Account account) {
		config().setCurrentAccount(account.toString());
	}

	public static void clearCurrentAccount() {
		config().setCurrentAccount("");
	}

	/** Makes the account current and puts it first in the saved list, replacing the same name. */
	public static void setAccount(Account account) {
		setCurrentAccount(account);
		// Example: the saved list [A, B, C] with a new B gives [B, A, C].
		AccountList list = getAccountList();
		removeFrom(list, account);
		list.getAll().add(0, account);
		config().setAccount(list.toString());
	}

	public static Account getRandomAccount() {
		// Because the newest accounts come first, this returns the most recently saved random
		// account.
		for (Account account : getAccountList().getAll()) {
			if (TYPE_RANDOM.equals(account.getType())) {
				return account;
			}
		}
		return null;
	}

	public static void setRandomAccount(Account account) {
		setAccount(account);
	}

	public static AccountList getAccountList() {
		return new AccountList(config().getAccount());
	}

	public static void removeAccount(Account account) {
		AccountList list = getAccountList();
		removeFrom(list, account);
		config().setAccount(list.toString());
	}

	private static void removeFrom(AccountList list, Account account) {
		Iterator<Account> it = list.getAll().iterator();
		while (it.hasNext()) {
			Account a = it.next();
			// Matches on account name only, so every entry with that name goes. Two null names
			// also match, so removing an account with no name removes all nameless entries.
			if (TextUtils.equals(a.getAccount(), account.getAccount())) {
				it.remove();
			}
		}
	}
}
