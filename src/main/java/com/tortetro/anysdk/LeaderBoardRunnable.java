/*
 * Starts the leaderboard fetch. If the current Facebook access token holds the user_friends
 * permission, it issues an asynchronous GET of "/{application id}/scores", and LeaderBoardCallback
 * handles the reply. Otherwise it starts a read-permission login asking for user_friends on
 * MainActivity.mCurrentActivity, and no request is sent.
 */
package com.tortetro.anysdk;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.util.Arrays;

class LeaderBoardRunnable implements Runnable {

    public void run() {
        String TAG = "AnySdk";
        try {
            final GraphRequest.Callback callback = new LeaderBoardCallback(this);

            Log.d(TAG, "getFBAllUserInfo==in=mCurrentActivity=" + MainActivity.mCurrentActivity + "  callback" + callback + "AccessToken.getCurrentAccessToken()" + AccessToken.getCurrentAccessToken());
            if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends")) {
                new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/" + AccessToken.getCurrentAccessToken().getApplicationId() + "/scores", null, HttpMethod.GET, callback).executeAsync();
            } else {
                LoginManager.getInstance().logInWithReadPermissions(MainActivity.mCurrentActivity, Arrays.asList("user_friends"));
            }
            // This is reached after either branch, including one that only started a login, so the
            // flag does not mean that scores were fetched.
            MainActivity.isFBRankLogined = true;

        } catch (Exception e) {
            // An exception thrown before the flag is set leaves it unchanged and is only logged.
            Log.e(TAG, "getFBAllUserInfo===Exception===" + e);
        }
    }
}
