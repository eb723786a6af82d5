// Replacement for the vendor's snail.fb.share.SnailFBShare helper: Facebook share, invite, score and
// profile calls, made through the Facebook SDK stand-in.
package snail.fb.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.Sharer;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

public class SnailFBShare {
	private static final String TAG = "SnailFBShare";
	private static ShareDialog shareDialog;

	/** Share results reach the callback through callbackManager, which the activity feeds its results. */
	public static void initFB(Activity activity, CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(callbackManager, callback);
	}

	public static void facebookInvlte(Activity activity, String appLinkUrl, String previewImageUrl,
			CallbackManager callbackManager, FacebookCallback<AppInviteDialog.Result> callback) {
		AppInviteDialog dialog = new AppInviteDialog(activity);
		dialog.registerCallback(callbackManager, callback);
		dialog.show(appLinkUrl, previewImageUrl);
	}

	public static void shareText(String title, String content, String imageUrl, String contentUrl) {
		Bundle share = new Bundle();
		share.putString("title", title);
		share.putString("content", content);
		share.putString("image_url", imageUrl);
		share.putString("content_url", contentUrl);
		shareDialog.show(share);
	}

	public static void shareLocalImage(String imagePath) {
		Bundle share = new Bundle();
		share.putString("image_path", imagePath);
		shareDialog.show(share);
	}

	public static void publishScore(Activity activity, int score, GraphRequest.Callback callback) {
		Bundle params = new Bundle();
		params.putString("score", String.valueOf(score));
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/scores", params, HttpMethod.POST, callback).executeAsync();
	}

	/** Asks nothing when no one is logged in to Facebook. */
	public static void getUserAllInfo(final GraphRequest.GraphJSONObjectCallback callback) {
		if (AccessToken.getCurrentAccessToken() == null) {
			Log.w(TAG, "getUserAllInfo: not logged in to Facebook");
			return;
		}
		Bundle params = new Bundle();
		params.putString("fields", "id,first_name,last_name,birthday,gender,email,locale");
		new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		}).executeAsync();
	}

	public static void getUserSmailPhoto(int userId, GraphRequest.Callback callback) {
		Bundle params = new Bundle();
		params.putString("type", "small");
		params.putString("redirect", "false");
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + userId + "/picture", params, HttpMethod.GET, callback).executeAsync();
	}
}
