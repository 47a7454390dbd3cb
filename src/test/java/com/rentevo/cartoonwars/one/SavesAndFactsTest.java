/*
 * Calls by name, through GameTestBase's callJava, the Java methods that the native side uses, and
 * checks what they return. Save slots keep a byte array under a name until it is deleted. The
 * getters report device facts, taken from Robolectric's shadows and secure settings, and fixed
 * facts of the game build. Text answers come back as byte arrays, and text() turns them into
 * strings to compare.
 */
package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.Test;

public class SavesAndFactsTest extends GameTestBase
{
	private static String text(String name) throws Exception
	{
		// Decodes with the platform's default charset, which is enough because every value
		// compared in this file is ASCII.
		return new String((byte[]) callJava(name));
	}

	@Test
	public void savesKeepBytesUnderANameUntilDeleted() throws Exception
	{
		// The -1 checks that a byte outside 0..127 survives the save and load unchanged.
		byte[] data = { 1, 2, 3, -1 };
		// A slot that was never saved loads as null, not as an empty array.
		assertNull(callJava("loadFile", "slot1"));
		// saveFile answers with the number of bytes it wrote, 4 here, and deleteFile answers 1 for
		// a slot that existed.
		assertEquals(4, callJava("saveFile", "slot1", data));
		assertArrayEquals(data, (byte[]) callJava("loadFile", "slot1"));
		assertEquals(1, callJava("deleteFile", "slot1"));
		assertNull(callJava("loadFile", "slot1"));
	}

	@Test
	public void theNativeSideReadsTheFactsOfTheDeviceAndTheGame() throws Exception
	{
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		// This runs before any shadow value is set: with no SIM serial the answer is "0", not an
		// empty string.
		assertEquals("no SIM", "0", text("getSimSerialNumber"));
		shadowOf(telephony).setLine1Number("01012345678");
		shadowOf(telephony).setDeviceId("350000000000001");
		shadowOf(telephony).setSimSerialNumber("8982050000000001");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		assertEquals("01012345678", text("getPhoneNumber"));
		assertEquals("350000000000001", text("getDeviceID"));
		assertEquals("8982050000000001", text("getSimSerialNumber"));
		assertEquals("a1b2c3", text("getAndroidID"));
		// The MAC address is compared with what WifiManager itself reports, not with a literal,
		// because Robolectric chooses that value.
		assertEquals(activity.getSystemService(WifiManager.class).getConnectionInfo().getMacAddress(), text("getMacAddress"));
		assertEquals(Build.MODEL, text("getPhoneModel"));
		assertEquals(Build.VERSION.RELEASE, text("getOsVersion"));
		assertEquals("AD Default", text("getDeviceType"));
		assertEquals("1.0", text("getVersion"));
		assertEquals("0000256717", text("getApplicationID"));
		assertTrue((Boolean) callJava("isKorean"));
		assertFalse((Boolean) callJava("isBGMPlaying"));
		// For "gameSave" the answer is the files directory itself, with no name added, while
		// getTSTPath adds "tst" under that same directory.
		assertEquals(activity.getFilesDir().getAbsolutePath(), callJava("getDataFile", "gameSave"));
		assertEquals(new File(activity.getFilesDir(), "tst").getPath(), callJava("getTSTPath"));
	}
}
