package com.cyrorel.kakao;

import android.app.Activity;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;

/**
 * Opens the Kakao login screen for LoginKakao when no cached token opened the session.
 */
public class KakaoLoginLogic {

	private static KakaoLoginLogic instance;

	public static KakaoLoginLogic getInstance() {
		if (instance == null) {
			instance = new KakaoLoginLogic();
		}
		return instance;
	}

	public void login(Activity activity) {
		Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, activity);
	}
}
