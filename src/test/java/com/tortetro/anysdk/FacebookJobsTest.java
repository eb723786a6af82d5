/*
 * Checks the Facebook jobs by playing the user's side of each request that MainActivity starts for
 * result. answer() takes the newest started intent, feeds back a result code and data, and idles
 * the host so replies reach Unity. user() builds login answers with a token, a Graph-style profile
 * and the granted permissions. count() tallies replies on one callback, which shows that a
 * cancelled share sends none. LoginManager logs out before each test so no session carries over.
 */
package com.tortetro.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.facebook.login.LoginManager;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest {
	@Before
	public void setUp() throws Exception {
		UnityHost.start();
		LoginManager.getInstance().logOut();
	}

	/** Plays the user's answer to the newest Facebook request of MainActivity; returns that request. */
	private static Intent answer(int resultCode, Intent data) {
		// The same intent is returned so that tests can check what the job asked for.
		Intent asked = shadowOf(MainActivity.mCurrentActivity).getNextStartedActivityForResult().intent;
		shadowOf(MainActivity.mCurrentActivity).receiveResult(asked, resultCode, data);
		// Runs before returning, so callers read Unity's replies only after it.
		UnityHost.idle();
		return asked;
	}

	/** A login answer: the user's token, Graph profile and the permissions granted. */
	private static Intent user(String id, String name, String... permissions) {
		// The profile is lenient JSON with single quotes; user("1002", ...) gives token "t1002",
		// picture id "p1002" and URL ".../1002.png", which the leaderboard test expects back.
		String profile = "{id:'" + id + "',name:'" + name + "',first_name:'" + name
				+ "',picture:{id:'p" + id + "',url:'https://img.example/" + id + ".png'}}";
		return new Intent().putExtra("access_token", "t" + id).putExtra("profile", profile)
				.putStringArrayListExtra("permissions", new ArrayList<String>(Arrays.asList(permissions)));
	}

	private static int count(String method) {
		int n = 0;
		for (String[] m : UnityPlayer.messages) {
			// m[1] is the callback name, and m[0] is the game object, as StartTest reads it.
			n += m[1].equals(method) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void leaderBoardLogsInForFriendsThenSendsRewrittenScores() throws Exception {
		UnityHost.step("getLeaderBoard");
		// With no session, getLeaderBoard first asks for a login requesting only user_friends.
		Intent asked = answer(Activity.RESULT_OK, user("1002", "Bob", "public_profile"));
		assertEquals(Arrays.asList("user_friends"), asked.getStringArrayListExtra("permissions"));
		// the login result leads on to getFBAllUserInfo
		JSONObject info = new JSONObject(UnityHost.last("OnloadFBUserInfoCallback"));
		// firstName, userId, imageId and avatarUrl come from the profile's first_name, id, picture
		// id and picture url.
		assertEquals("Bob", info.getJSONObject("userInfo").getString("firstName"));
		assertEquals("1002", info.getString("userId"));
		assertEquals("p1002", info.getString("imageId"));
		assertEquals("https://img.example/1002.png", info.getString("avatarUrl"));
		UnityHost.step("publishScore");

		UnityHost.step("getLeaderBoard"); // Bob did not grant user_friends: login again
		// No rank reply is sent while the new login is pending.
		assertNull(UnityHost.last("OnFaceBookAllRankCallback"));
		answer(Activity.RESULT_OK, user("1001", "Ann", "public_profile", "user_friends"));
		assertEquals("1001", new JSONObject(UnityHost.last("OnloadFBUserInfoCallback")).getString("userId"));
		UnityHost.step("publishScore");
		UnityHost.step("getLeaderBoard");
		// Both published scores appear; each entry's url becomes the Graph small-picture URL for
		// its id, and isSelf is "yes" only for the logged-in user 1001.
		JSONArray rank = new JSONArray(UnityHost.last("OnFaceBookAllRankCallback"));
		assertEquals(2, rank.length());
		for (int i = 0; i < rank.length(); i++) {
			JSONObject entry = rank.getJSONObject(i);
			String id = entry.getString("id");
			assertEquals("https://graph.facebook.com/" + id + "/picture?type=small", entry.getString("url"));
			assertEquals(id.equals("1001") ? "yes" : "no", entry.getString("isSelf"));
		}
	}

	@Test
	public void sharesReportTheUsersAnswer() throws Exception {
		UnityHost.step("shareFBText Title \"Some text\" https://img.example/a.png https://game.example");
		// The quoted argument arrives whole as the "content" extra, and an answer carrying post_id
		// reports "0".
		assertEquals("Some text", answer(Activity.RESULT_OK, new Intent().putExtra("post_id", "42")).getStringExtra("content"));
		assertEquals("0", UnityHost.last("OnFaceBookShareContentCallback"));

		// Storage is mounted before shareLocalImage, whose screenshot path in "image_path" must
		// name a non-empty file; an answer with an "error" extra reports "1".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UnityHost.step("shareLocalImage");
		File shot = new File(answer(Activity.RESULT_OK, new Intent().putExtra("error", "offline")).getStringExtra("image_path"));
		assertTrue(shot.length() > 0);
		assertEquals("1", UnityHost.last("OnFaceBookShareContentCallback"));

		UnityHost.step("shareFBText a b null null");
		answer(Activity.RESULT_CANCELED, null);
		// The cancelled share adds no reply, so the count stays at the two earlier ones.
		assertEquals(2, count("OnFaceBookShareContentCallback"));
	}

	@Test
	public void inviteReportsTheUsersAnswer() throws Exception {
		UnityHost.step("facebookInviteFriend https://app.example/link https://img.example/p.png");
		// Invites report "0" for OK without an error, "1" for an answer with "error", and "2" for
		// a cancel; unlike shares, a cancel does get a reply.
		assertEquals("https://app.example/link", answer(Activity.RESULT_OK, new Intent()).getStringExtra("app_link_url"));
		assertEquals("0", UnityHost.last("OnFaceBookShareCallback"));
		UnityHost.step("facebookInviteFriend https://app.example/link null");
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "offline"));
		assertEquals("1", UnityHost.last("OnFaceBookShareCallback"));
		UnityHost.step("facebookInviteFriend https://app.example/link null");
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("2", UnityHost.last("OnFaceBookShareCallback"));
	}
}
