// Stand-in for the Kakao SDK's Session: open signs in the user a test's own signInAs call set, or with none fails as cancelled; the token stays cached until logout or unlink.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static final Session current = new Session();
	private static String answerToken;
	private static MeV2Response answerUser;
	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
	private AccessToken tokenInfo;
	private MeV2Response user;

	public static Session getCurrentSession() {
		return current;
	}

	/** The user who accepts the next Kakao login (null: nobody, the login is cancelled). */
	public static void signInAs(String accessToken, MeV2Response user) {
		answerToken = accessToken;
		answerUser = user;
	}

	public void addCallback(ISessionCallback callback) {
		if (!callbacks.contains(callback)) callbacks.add(callback);
	}

	public void removeCallback(ISessionCallback callback) {
		callbacks.remove(callback);
	}

	public boolean checkAndImplicitOpen() {
		if (tokenInfo == null) return false;
		for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) callback.onSessionOpened();
		return true;
	}

	public void open(AuthType authType, Activity activity) {
		if (answerToken == null) {
			for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
				callback.onSessionOpenFailed(new KakaoException("CANCELED_OPERATION"));
			}
			return;
		}
		tokenInfo = new AccessToken(answerToken);
		user = answerUser;
		checkAndImplicitOpen();
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public AccessToken getTokenInfo() {
		return tokenInfo;
	}

	/** The signed-in user, null when the session is closed. */
	public MeV2Response getUser() {
		return user;
	}

	public void close() {
		tokenInfo = null;
		user = null;
	}
}
