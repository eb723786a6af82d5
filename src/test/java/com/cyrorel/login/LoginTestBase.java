/*
 * Before each test, starts UnityHost, sets game 1, turns the black dialog off, and records every
 * billingCallback call in got.
 */
package com.cyrorel.login;

import com.cyrorel.data.DataCache;
import com.cyrorel.data.ImportParams;
import com.unity3d.player.UnityHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/** A fresh process with the login dialog's callback recorded as "code action data,...". */
public abstract class LoginTestBase {
	/**
	 * JUnit makes a new instance per test, so got starts empty each time.
	 */
	protected final List<String> got = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		UnityHost.start();
		DataCache.getInstance().gameId = "1";
		DataCache.getInstance().isNeedBlackDialog = false;
		DataCache.getInstance().importParams = new ImportParams();
		// For example, code 1 with action.login and data type.common, bob6, aid, token gives 1
		// action.login type.common,bob6,aid,token. Null data gives just 0 action.login.
		DataCache.getInstance().importParams.billingCallback = (code, message, data) ->
				got.add(code + " " + message + (data == null ? "" : " " + String.join(",", data)));
	}
}
