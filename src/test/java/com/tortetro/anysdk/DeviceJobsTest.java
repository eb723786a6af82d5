/*
 * Asks the bridge for each device fact and checks the reply Unity gets, after seeding the Android
 * id and battery capacity in Robolectric's shadows. It also checks how MainActivity classifies the
 * device model, and how the channel and package are read from the ChannelInfo.xml asset.
 */
package com.tortetro.anysdk;

import static com.unity3d.player.UnityHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.BatteryManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Device facts as Unity asks for them, and the channel file. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void deviceFacts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// These are seeded so getDeviceID has the known answer "abc" and getBatteryLevel replies
		// "57".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
		// All jobs run first and are checked afterwards, which works because each reply arrives
		// under its own callback name.
		for (String job : ("getDeviceType getFreeMemorySize getAllMemorySize getCpuInfo getAppVersion getMacAddress getDeviceID getLifeCycleID"
				+ " getBatteryLevel getNetWorkType getOSName getOSVersion getDeviceName callIsNetworkAvailable getDefaultLanguage").split(" ")) step(job);
		assertEquals("phone", last("OngetDeviceTypeCallback"));
		assertTrue(last("OngetFreeMemorySizeCallback").matches("\\d+"));
		assertTrue(Long.parseLong(last("OngetAllMemorySizeCallback")) > 0);
		// The reply is also passed as the assertion message, so a failed match prints the text
		// that came back.
		assertTrue(last("OngetCpuInfoCallback"), last("OngetCpuInfoCallback").matches("NumCores:[1-9]\\d*,CurCpuFreq:\\d*,MaxCpuFreq:\\d*,MinCpuFreq:\\d*,CpuName:.*"));
		assertEquals("2.7.1", last("OngetAppVersionCallback"));
		assertTrue(last("OngetMacAddressCallback").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals("abc", last("OngetDeviceIDCallback"));
		// The lifecycle id is checked only by length: 36 characters, the size of a hyphenated UUID
		// string.
		assertEquals(36, last("OngetLifeCycleIDCallback").length());
		assertEquals("57", last("OngetBatteryLevelCallback"));
		assertTrue(last("OngetNetWorkTypeCallback").matches("[1-6]"));
		assertEquals("Android", last("OngetOSNameCallback"));
		assertEquals(android.os.Build.VERSION.RELEASE, last("OngetOSVersionCallback"));
		assertEquals(android.os.Build.MODEL, last("OngetDeviceNameCallback"));
		assertEquals("true", last("OncallIsNetworkAvailableCallback"));
		assertEquals("0", last("OngetDefaultLanguageCallback"));
		// start() runs again after the qualifier change, and getDefaultLanguage then replies "5"
		// instead of "0".
		RuntimeEnvironment.setQualifiers("b+zh+Hans+CN"); // simplified Chinese as newer Android reports it
		start();
		step("getDefaultLanguage");
		assertEquals("5", last("OngetDefaultLanguageCallback"));
		// Neither model check holds on the default Robolectric model, while the model "W2M-pro"
		// makes isMuchPhone true.
		assertFalse(MainActivity.isObox() || MainActivity.isMuchPhone());
		ShadowBuild.setModel("W2M-pro");
		assertTrue(MainActivity.isMuchPhone());
	}

	@Test
	public void channelFromChannelInfo() throws Exception {
		// The reply arrives under OngetChannelNameCallback, not under a name built from the job.
		step("getPackageAndChannleName");
		JSONObject channel = new JSONObject(last("OngetChannelNameCallback"));
		assertEquals("1", channel.getString("code"));
		assertEquals("google", channel.getString("channelName"));
		assertEquals("com.ralvavik.kingdomwarriors", channel.getString("packageName"));
		Application app = RuntimeEnvironment.getApplication();
		// Parsing the same asset for another package name gives null.
		assertNull(MainActivity.parseJSONWithXML(app.getAssets().open("ChannelInfo.xml"), app, "com.other.game"));
	}
}
