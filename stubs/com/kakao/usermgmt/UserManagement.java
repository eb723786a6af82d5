// Stand-in for the Kakao SDK's UserManagement: logout, unlink and the profile of the open session's user.
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

public class UserManagement {
	private static final UserManagement instance = new UserManagement();

	public static UserManagement getInstance() {
		return instance;
	}

	public void requestLogout(LogoutResponseCallback callback) {
		Session.getCurrentSession().close();
		callback.onCompleteLogout();
	}

	public void requestUnlink(UnLinkResponseCallback callback) {
		MeV2Response user = Session.getCurrentSession().getUser();
		if (user == null) {
			callback.onSessionClosed(closed());
		} else {
			Session.getCurrentSession().close();
			callback.onSuccess(user.getId());
		}
	}

	/**
	 * keys are ignored and the callback runs before me returns, unlike the Kakao SDK, which
	 * answers a network request later.
	 */
	public void me(List<String> keys, MeV2ResponseCallback callback) {
		MeV2Response user = Session.getCurrentSession().getUser();
		if (user == null) {
			callback.onSessionClosed(closed());
		} else {
			callback.onSuccess(user);
		}
	}

	private static ErrorResult closed() {
		return new ErrorResult(401, -401, "session is closed");
	}
}
