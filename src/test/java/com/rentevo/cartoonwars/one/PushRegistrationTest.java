/*
 * Checks how the game takes the push service's REGISTRATION answer: a registration_id is stored in
 * the "MyPrefsFile" preferences, posted as a type=3 profile to the profile server, and only then
 * flagged as sent under "regiSent". An answer that carries only an error leaves the stored id
 * alone and posts nothing. The last test covers the other path into the same upload: an id saved
 * earlier but never flagged as sent is uploaded when initializeC2dm runs. Every check reads the
 * preferences afresh and inspects the printed output that GameTestBase collects.
 */
package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;

public class PushRegistrationTest extends GameTestBase
{
	/**
	 * Mode 0 is MODE_PRIVATE; the file name must match the one the game writes, or every assertion
	 * here would only see the defaults.
	 */
	private SharedPreferences prefs()
	{
		return activity.getSharedPreferences("MyPrefsFile", 0);
	}

	/** the push service's answer to the game's request */
	private void answerRegistration(String extra, String value)
	{
		// The reply copies the service's broadcast: the REGISTRATION action, with the game's own
		// package as its category.
		Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		reply.addCategory(activity.getPackageName());
		reply.putExtra(extra, value);
		activity.sendBroadcast(reply);
		idle();
		idle();
	}

	@Test
	public void theServiceAnswerIsSavedUploadedAndThenMarkedSent()
	{
		answerRegistration("registration_id", "reg-1");

		assertEquals("reg-1", prefs().getString("registrationId", null));
		String printed = printed();
		// The "server: profile " line proves the upload reached the profile server, and the
		// request body must carry type=3 with the exact id.
		assertTrue(printed, printed.contains("server: profile "));
		assertTrue(printed, printed.contains("type=3&registrationId=reg-1"));
		assertTrue(prefs().getBoolean("regiSent", false));
	}

	@Test
	public void anAnswerWithOnlyAnErrorChangesNothing()
	{
		// An older id is stored first, so the test can show that the error answer does not
		// overwrite it.
		prefs().edit().putString("registrationId", "reg-0").commit();
		answerRegistration("error", "SERVICE_NOT_AVAILABLE");

		assertEquals("reg-0", prefs().getString("registrationId", null));
		assertFalse(printed().contains("server: profile "));
	}

	@Test
	public void aSavedIdNotYetSentIsUploadedAtInitialization()
	{
		// Only the id is stored and regiSent keeps its default of false, which is exactly the
		// state initializeC2dm has to upload.
		prefs().edit().putString("registrationId", "reg-2").commit();
		activity.initializeC2dm();
		idle();

		assertTrue(printed().contains("c2dmId=reg-2"));
		assertTrue(prefs().getBoolean("regiSent", false));
	}
}
