/*
 * Runs Kakao login, account switching, logout and unlink through one shared instance. Each outcome
 * goes to DataCache.setImportParamsCallBack as a status (1 for success, 0 for failure), an action
 * string and a string array whose first entry is "type.kakao". init must run first, because every
 * path casts the stored Context to the Activity that the session callbacks finish. login registers
 * a SessionCallback on the current Kakao session; once the session opens, requestMe fetches the
 * profile and loginSuccess or loginFailed publishes it and detaches the callback. loginChange logs
 * out and then reopens the session from the handler with a fresh callback.
 */
package com.cyrorel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.kakao.KakaoLoginLogic;

import java.util.ArrayList;
import java.util.List;

public class LoginKakao {

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static LoginKakao instance;
    /**
     * Set by init; it must be an Activity, since getActivity casts it and the callbacks finish it.
     */
    private Context context;
    /**
     * The most recently registered SessionCallback; removeCallback can detach only the instance
     * held here.
     */
    private SessionCallback callback;
    private static final String  TAG = "@CyroRel." + LoginKakao.class.getSimpleName();

    public static LoginKakao getInstance() {
        if (null == instance)
        {
            instance = new LoginKakao();
        }
        return instance;
    }

    /**
     * Throws ClassCastException when init was given a Context that is not an Activity.
     */
    private Activity getActivity() {
        return (Activity) context;
    }

    private Context getContext() {
        return context;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first constructs this
     * singleton. Any message, whatever its what value, reopens the session; loginChange sends one
     * after logout completes.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Replacing the field lets loginSuccess or loginFailed detach this new registration
            // later.
            callback = new SessionCallback();

            Session.getCurrentSession().addCallback(callback);
            // Opens with the Kakao account auth type against the stored Activity, so after the
            // logout in loginChange the user signs in again.
            Session.getCurrentSession().open(AuthType.KAKAO_ACCOUNT, getActivity());
        }
    };

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        this.context = context;

        // 指定用户系统初始化
        AccountManager.initAccountManager(getContext());
        // Detaches a callback left from an earlier login when init is called again; on the first
        // call callback is null and nothing is removed.
        removeCallback();
        Log.d(TAG, "Kakao addCallback");
    }

    /**
     * 登录
     */
    public void login() {
        // Registered before opening, so the open result reaches onSessionOpened or
        // onSessionOpenFailed.
        callback = new SessionCallback();

        Session.getCurrentSession().addCallback(callback);
        // When the session cannot be opened implicitly, the interactive login runs through
        // KakaoLoginLogic instead.
        if (!Session.getCurrentSession().checkAndImplicitOpen())
        {
            KakaoLoginLogic.getInstance().login(getActivity());
        }
    }

    /**
     * 切换账号
     */
    public void loginChange() {
        // Logs out first; the session is reopened only once logout completes, after a 500 ms delay
        // on the handler.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback () {
            @Override
            public void onCompleteLogout() {
                Log.d(TAG, "Kakao onCompleteLogout2loginChange" );

                // 延迟后重新打开登录会话
                handler.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    /**
     * The hosting Activity must forward its results here so the session can finish a login that
     * ran in another activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both outcomes finish the hosting Activity; a failed open also detaches this callback.
     */
    private class SessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            // requestMe is asynchronous, so the Activity is finished before the profile arrives;
            // the profile result is delivered through DataCache, not through the Activity.
            Log.d(TAG, "Kakao onSessionOpened" );
            // 사용자 정보를 가져옴
            requestMe();

            getActivity().finish();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // Only the logging depends on the exception; detaching and finishing happen even when
            // it is null.
            if (exception != null) {
                Log.d(TAG, "Kakao onSessionOpenFailed" );
                Logger.e(exception);
            }

            Session.getCurrentSession().removeCallback(this);
            getActivity().finish();
        }
    }

    /**
     * 사용자의 정보를 요청
     */
    protected void requestMe() {
        // Requests the nickname, profile image, thumbnail and email fields; loginSuccess reads the
        // nickname, id and both image paths from the response.
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("properties.thumbnail_image");
        keys.add("kakao_account.email");
        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                Log.d(TAG, "Kakao requestMe-onFailure error:" + errorResult);

                // On failure action.login reports status 0, with the payload order of unlink's.
                loginFailed(errorResult);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                Log.d(TAG, "Kakao requestMe-onSessionClosed errorResult:" + errorResult.toString());
                loginFailed(errorResult);
            }

            @Override
            public void onSuccess(MeV2Response result) {
                Log.d(TAG, "Kakao requestMe-onSuccess UserProfile--name: " + result.getNickname() + " id: " + result.getId());
                // 成功
                // 存储用户信息成功后，回调交互到面板界面
                loginSuccess(Session.getCurrentSession().getTokenInfo(), result);
            }
        });
    }

    /**
     * 解除登录回调
     */
    public void removeCallback() {
        // Before any login, callback is still null, so this is a no-op.
        if (callback != null) {
            Log.d(TAG, "Kakao removeCallback");
            Session.getCurrentSession().removeCallback(callback);
        }
    }

    public void unlink() {
        Log.d(TAG, "Kakao unlink");

        // Failure and closed-session results report status 0 with four entries: type, HTTP status,
        // error code and message. Not-signed-up reports status 0 with the type only, and success
        // reports status 1 with the type only.
        UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                String[] args = new String[4];
                args[0] = "type.kakao";
                // Appending "" turns the numeric status into a string, e.g. 401 becomes "401".
                args[1] = errorResult.getHttpStatus() + "";
                args[2] = errorResult.getErrorCode() + "";
                args[3] = errorResult.getErrorMessage();
                DataCache.getInstance().setImportParamsCallBack(0, "action.unlink", args);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                String[] args = new String[4];
                args[0] = "type.kakao";
                args[1] = errorResult.getHttpStatus() + "";
                args[2] = errorResult.getErrorCode() + "";
                args[3] = errorResult.getErrorMessage();
                DataCache.getInstance().setImportParamsCallBack(0, "action.unlink", args);
            }

            @Override
            public void onNotSignedUp() {
                String[] args = new String[1];
                args[0] = "type.kakao";
                DataCache.getInstance().setImportParamsCallBack(0, "action.unlink", args);
            }

            @Override
            public void onSuccess(Long result) {
                String[] args = new String[1];
                args[0] = "type.kakao";
                DataCache.getInstance().setImportParamsCallBack(1, "action.unlink", args);
            }
        });
    }

    public void logout() {
        Log.d(TAG, "Kakao logout");

        // Only completion is handled here, so action.logout is reported only with status 1.
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                String[] args = new String[1];
                args[0] = "type.kakao";
                DataCache.getInstance().setImportParamsCallBack(1, "action.logout", args);
            }
        });
    }

    private void loginFailed(ErrorResult errorResult) {
        // The payload is the type, HTTP status, error code and message as strings, the same
        // four-entry layout unlink uses.
        DataCache.getInstance().setImportParamsCallBack(0, "action.login", new String[] {"type.kakao",
                errorResult.getHttpStatus() + "", errorResult.getErrorCode() + "", errorResult.getErrorMessage()});

        removeCallback();
    }

    private void loginSuccess(AccessToken result, MeV2Response userProfile) {
        String userName = userProfile.getNickname();
        String userId = userProfile.getId() + "";

        Log.d(TAG, "kakao userName=" + userName);
        Log.d(TAG, "kakao userId=" + userId);

        // 记录当前账号
        Account account = new Account();
        // The account records only its type.
        account.setType("type.kakao");

        // 记录当前账号
        AccountManager.setCurrentAccount(account);

        // 数据
        BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
        blackDialogAccount.account = account;
        blackDialogAccount.userName = userName;
        blackDialogAccount.userId = userId;
        blackDialogAccount.token = result.getAccessToken();
        blackDialogAccount.thumbnailImagePath = userProfile.getThumbnailImagePath();
        blackDialogAccount.profileImagePath = userProfile.getProfileImagePath();

        // Keeps the profile and token in DataCache so other code can read them after this callback
        // returns.
        DataCache.getInstance().blackDialogAccount = blackDialogAccount;

        // Six entries in fixed order: type, nickname, user id, access token, thumbnail path and
        // profile image path.
        String[] args = new String[6];
        args[0] = blackDialogAccount.account.getType();
        args[1] = blackDialogAccount.userName;
        args[2] = blackDialogAccount.userId;
        args[3] = blackDialogAccount.token;
        args[4] = blackDialogAccount.thumbnailImagePath;
        args[5] = blackDialogAccount.profileImagePath;
        DataCache.getInstance().setImportParamsCallBack(1, "action.login", args);

        // 移除回调
        removeCallback();
    }
}
