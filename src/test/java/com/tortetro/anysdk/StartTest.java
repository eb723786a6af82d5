/*
 * Checks the first exchanges between Unity and MainActivity. The init reply goes to the game
 * object named in init until setGameObject names another one. The storage permission request made
 * at start is asked again after an empty answer and logged under "AnySdk" once granted.
 */
package com.tortetro.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void start() throws Exception {
		UnityHost.start();
	}

	@Test
	public void initRepliesAndSetGameObjectRedirects() throws Exception {
		UnityHost.step("init MessageName 0 false 0 0");
		// Each message is game object, callback name, then value.
		String[] reply = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertEquals("MessageName", reply[0]);
		assertEquals("OnInitFinishedCallback", reply[1]);
		assertEquals("successed", reply[2]);

		UnityHost.step("setGameObject Other");
		// An empty name in init keeps replies on "Other", the object set by setGameObject.
		UnityHost.step("init \"\" 0 false 0 0");
		assertEquals("Other", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[0]);
	}

	@Test
	public void storagePermissionRequestIsAnswered() {
		ShadowActivity activity = shadowOf(UnityHost.foreground());
		ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

		// Empty results, as from a dismissed dialog, make the activity send a new request object.
		answer(asked, new int[0]);
		assertNotSame(asked, activity.getLastRequestedPermission());

		answer(asked, new int[] { PackageManager.PERMISSION_GRANTED });
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnySdk")) {
			// Any "AnySdk" log entry starting with "granted" passes.
			logged |= item.msg.startsWith("granted");
		}
		assertTrue(logged);
	}

	/** As the system delivers it: the request is over, then the activity hears the answer. */
	private static void answer(ShadowActivity.PermissionsRequest asked, int[] results) {
		ReflectionHelpers.setField(UnityHost.foreground(), "mHasCurrentPermissionsRequest", false);
		UnityHost.foreground().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
	}
}
