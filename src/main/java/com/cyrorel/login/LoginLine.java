/*
 * Signs in with LINE, either through the LINE login screen or, in autoLogin, from a cached access
 * token plus a profile fetch. On success it records a "type.line" account in AccountManager,
 * stores the profile in DataCache and moves to BlackDialogPage. init must succeed first: it resets
 * the cached token, name and id, reads the channel id, and builds the LineApiClient and the
 * Handler that autoLogin uses. init returns false and builds neither when the channel id is empty.
 * The Context given to init must be an Activity implementing IPageManager that forwards its
 * onActivityResult here.
 */
package com.cyrorel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.utils.ResUtil;

import java.util.Arrays;

public class LoginLine {

    private static LoginLine instance;

    private Context context;

    /**
     * Passed to startActivityForResult in login and checked in onActivityResult to recognise the
     * login result.
     */
    private static final int REQUEST_CODE = 900915;

    private static final String  TAG = "@CyroRel." + LoginLine.class.getSimpleName();

    /**
     * Read from the line_channel_id resource in init; when it is empty, init reports failure.
     */
    private String CHANNEL_ID = "";
    private LineApiClient lineApiClient;

    /**
     * Together with disPlayName and userId, filled by autoLogin: the token on the calling thread,
     * the name and id on the profile thread. The handler then reads all three.
     */
    private String token = "";
    private String disPlayName = "";
    private String userId = "";

    // 获取个人数据
    private static final int LINE_HANDLER_AUTO_LOGIN = 1;
    private static final int LINE_HANDLER_AUTO_LOGOUT = 2;

    /**
     * Built in init on the calling thread's looper, so work posted from the profile thread in
     * autoLogin runs on that thread.
     */
    private Handler mHandler;

    public static LoginLine getInstance() {
        if (null == instance)
        {
            instance = new LoginLine();
        }
        return instance;
    }

    private Activity getActivity() {
        return (Activity) context;
    }

    private Context getContext() {
        return context;
    }

    /**
     * 初始化
     * @param context
     */
    public boolean init(Context context) {
        this.context = context;
        this.token = "";
        this.disPlayName = "";
        this.userId = "";

        try {
            // If ResUtil throws, CHANNEL_ID keeps its previous value, which is empty on the first
            // call, so the check below returns false.
            CHANNEL_ID = ResUtil.getString("line_channel_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(CHANNEL_ID)) {
            Log.d(TAG, "line_channel_id is null");
            return false;
        }

        lineApiClient = createLineApiClient(getContext(), CHANNEL_ID);

        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                switch (msg.what)
                {
                    // 自动登录
                    case LINE_HANDLER_AUTO_LOGIN:
                        // 存储用户信息成功后，回调交互到面板界面
                        loginSuccess(disPlayName, userId, token);

                        break;
                    default:
                        break;
                }
            }
        };

        return true;
    }

    /**
     * 登录
     */
    public void login() {
        // Clears the current account first, so a cancelled or failed login, which sets no account
        // in onActivityResult, leaves none recorded.
        AccountManager.clearCurrentAccount();

        try {
            // Requests only the PROFILE scope, which supplies the display name and user id read in
            // onActivityResult.
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    context,
                    CHANNEL_ID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());
            getActivity().startActivityForResult(loginIntent, REQUEST_CODE);
        } catch (Exception e) {
            // A failure to build or start the login intent is only logged; no result is reported.
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * 自动登录
     * 如果有缓存的Token直接使用，而无缓存Token就弹出登录面板
     */
    public void autoLogin() {
        // Reads the access token the LINE SDK has stored. A null or empty token falls back to the
        // interactive login.
        LineApiResponse<LineAccessToken> apiResponse = lineApiClient.getCurrentAccessToken();
        LineAccessToken lineAccessToken = apiResponse.getResponseData();
        if (lineAccessToken == null || TextUtils.isEmpty(lineAccessToken.getTokenString())) {
            login();
        } else {
            token = lineAccessToken.getTokenString();

            // getProfile makes a network request, so it runs off the calling thread. When it
            // gives no profile, the login screen is shown as with no cached token.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    LineProfile profile = lineApiClient.getProfile().getResponseData();
                    if (profile == null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                login();
                            }
                        });
                        return;
                    }
                    disPlayName = profile.getDisplayName();
                    userId = profile.getUserId();
                    // Hands the profile over to the handler, which calls loginSuccess on its own
                    // thread.
                    mHandler.sendEmptyMessage(LINE_HANDLER_AUTO_LOGIN);
                }
            }).start();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are logged and ignored.
        if (requestCode != REQUEST_CODE) {
            Log.e("ERROR", "Unsupported Request");
        } else {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // SUCCESS completes the login. CANCEL is only logged. Any other code logs the error
            // data and shows it in a long toast.
            switch (result.getResponseCode()) {
                case SUCCESS:
                    String token = result.getLineCredential().getAccessToken().getTokenString();
                    String userName = result.getLineProfile().getDisplayName();
                    String userId = result.getLineProfile().getUserId();
                    loginSuccess(userName, userId, token);

                    break;
                case CANCEL:
                    Log.e("ERROR", "LINE Login Canceled by user.");
                    break;
                default:
                    Log.e("ERROR", "Login FAILED!");
                    Log.e("ERROR", result.getErrorData().toString());
                    Toast.makeText(getContext(), "Login FAILED," + result.getErrorData().toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void logout() {
        lineApiClient.logout();
    }

    private LineApiClient createLineApiClient(@NonNull Context context, @NonNull String channelId) {
        return new LineApiClientBuilder(context, channelId).build();
    }

    /**
     * Unlike the Kakao flow, no image paths or DataCache callback are set here. The Context is
     * cast to IPageManager to move to BlackDialogPage and clear the page stack, which throws
     * ClassCastException if it does not implement that interface.
     */
    private void loginSuccess(String userName, String userId, String token) {
        Log.d(TAG, "Line userName=" + userName);
        Log.d(TAG, "Line userId=" + userId);

        // 记录当前账号
        Account account = new Account();
        account.setType("type.line");

        // 记录当前账号
        AccountManager.setCurrentAccount(account);

        // 数据
        BlackDialogAccount blackDialogAccount = new BlackDialogAccount();
        blackDialogAccount.account = account;
        blackDialogAccount.userName = userName;
        blackDialogAccount.userId = userId;
        blackDialogAccount.token = token;

        DataCache.getInstance().blackDialogAccount = blackDialogAccount;

        ((IPageManager)getContext()).forward(BlackDialogPage.class);
        ((IPageManager)getContext()).clearAllPageStack();
    }
}
