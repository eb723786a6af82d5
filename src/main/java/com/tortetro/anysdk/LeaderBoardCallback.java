/*
 * Handles the result of the leaderboard Graph request. On success it takes the response's "data"
 * array and replaces each entry with that entry's "user" object, adding a small profile-picture
 * URL and an "isSelf" flag. It then sends the array's JSON text to the Unity object named by
 * MainActivity.GAME_OBJECT through OnFaceBookAllRankCallback. The parsed response and the array
 * are kept in MainActivity's static fields, so code that reads them later sees the rewritten
 * entries. When there is no array, or the request reported an error, Unity receives the string "0"
 * instead.
 */
package com.tortetro.anysdk;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the Graph "/{app-id}/scores" request started in LeaderBoardRunnable. It rewrites each
 * score entry in place and sends the whole array to Unity as one string.
 */
class LeaderBoardCallback implements GraphRequest.Callback {
    final LeaderBoardRunnable outer;

    LeaderBoardCallback(LeaderBoardRunnable outer) {
        this.outer = outer;
    }

    public void onCompleted(GraphResponse response) {
        String TAG = "AnySdk";
        Log.d("AnySdk", "response" + response.toString() + "mCurrentActivity" + MainActivity.mCurrentActivity);
        FacebookRequestError error = response.getError();
        if (error == null || response == null) {
        	Log.d(TAG, "in getLeaderBoard onCompleted");
            MainActivity.graphObject = response.getJSONObject();
            MainActivity.graphObjectArray = MainActivity.graphObject.optJSONArray("data");
            Log.d(TAG, "graphObjectArray:" + MainActivity.graphObjectArray);
            String currentUid = AccessToken.getCurrentAccessToken().getUserId();
            if (MainActivity.graphObjectArray != null) {
                for (int i = 0; i < MainActivity.graphObjectArray.length(); i++) {
                    try {
                        Log.d(TAG, "before handle graphObjectArray[" + i + "]" + MainActivity.graphObjectArray.getString(i));
                        //获取graphObjectArray[i]中user的id
                        String userString = MainActivity.graphObjectArray.getJSONObject(i).getString("user");
                        //解析userString
                        JSONObject userObject = new JSONObject(userString);
                        // A missing "user" or "id" key throws JSONException. That entry is logged
                        // below and left as it was, and the loop goes on with the next index.
                        String uidString = userObject.getString("id");
                        //存入url，进行头像加载
                        userObject.put("url", "https://graph.facebook.com/" + uidString + "/picture?type=small");
                        // Comparing with the logged-in user's id marks that player's own row:
                        // currentUid "42" and id "42" give isSelf "yes", while any other id gives
                        // "no".
                        if (currentUid.equals(uidString)) {
                            userObject.put("isSelf", "yes");
                        } else {
                            userObject.put("isSelf", "no");
                        }
                        // Slot i now holds only the user object, so the entry's other fields, such
                        // as the score, are not in the string Unity receives.
                        MainActivity.graphObjectArray.put(i, userObject);
                        Log.d(TAG, "after handle graphObjectArray[" + i + "]" + MainActivity.graphObjectArray.getString(i));
                    } catch (JSONException e) {
                        Log.e(TAG, "jsonArray错误" + e);
                    }
                }
                Log.e(TAG, "jsonArray所有值 " + MainActivity.graphObjectArray.toString());
                // An empty "data" array still takes this path and sends "[]", not "0".
                UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJECT, "OnFaceBookAllRankCallback", MainActivity.graphObjectArray.toString());
            } else {
                UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJECT, "OnFaceBookAllRankCallback", "0");
            }
            return;
        } else {
            // On a request error Unity gets "0", as when there is no list.
            Log.e("AnySdk", error.toString());
            UnityPlayer.UnitySendMessage(MainActivity.GAME_OBJECT, "OnFaceBookAllRankCallback", "0");
            return;
        }
    }
}
