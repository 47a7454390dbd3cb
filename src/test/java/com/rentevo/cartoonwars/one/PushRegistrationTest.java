package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

public class PushRegistrationTest extends GameTestBase
{
	private SharedPreferences prefs()
	{
		return activity.getSharedPreferences("MyPrefsFile", 0);
	}

	@Test
	public void aReportedIdIsSavedUploadedAndThenMarkedSent()
	{
		activity.reportC2dmRegistered("reg-1");
		idle();
		idle();

		assertEquals("reg-1", prefs().getString("registrationId", null));
		String printed = printed();
		assertTrue(printed, printed.contains("server: profile "));
		assertTrue(printed, printed.contains("type=3&registrationId=reg-1"));
		assertTrue(prefs().getBoolean("regiSent", false));
	}

	@Test
	public void aSavedIdNotYetSentIsUploadedAtInitialization()
	{
		prefs().edit().putString("registrationId", "reg-2").commit();
		activity.initializeC2dm();
		idle();

		assertTrue(printed().contains("c2dmId=reg-2"));
		assertTrue(prefs().getBoolean("regiSent", false));
	}
}
