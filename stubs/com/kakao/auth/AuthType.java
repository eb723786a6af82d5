// Stand-in for the Kakao SDK's AuthType: which login screen a session opens.
package com.kakao.auth;

public enum AuthType {
	KAKAO_LOGIN_ALL, KAKAO_ACCOUNT
}
