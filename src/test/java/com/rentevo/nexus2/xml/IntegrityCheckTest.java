package com.rentevo.nexus2.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rentevo.cartoonwars.one.GameTestBase;
import com.rentevo.cartoonwars.one.skt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class IntegrityCheckTest extends GameTestBase
{
	private SharedPreferences checkerData()
	{
		return activity.getSharedPreferences("checkerData", 0);
	}

	private AlertDialog shownDialog(int messageId)
	{
		AlertDialog dialog = shownAlert();
		assertEquals(activity.getString(messageId), messageOf(dialog));
		return dialog;
	}

	@Test
	public void storedDataThatDoesNotMatchItsMd5ShowsTheWarningWhoseOkClosesTheGame()
	{
		String stored = new String(Base64Nexus2.decode(checkerData().getString("taskData", "")));
		assertEquals("com.example.memoryeditor;com.example.speedhack;com.example.gamecheater", stored);

		checkerData().edit().putString("taskData", Base64Nexus2.encode("com.example.memoryeditor".getBytes())).commit();
		activity.doTorchwood();
		idle();

		press(shownDialog(R.string.txt_info), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noStoredDataAndNoServerShowsTheErrorWhoseRetryChecksAgain()
	{
		checkerData().edit().clear().commit();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try
		{
			activity.doTorchwood();
			idle();
		} finally
		{
			System.setProperty("http.proxyPort", port);
		}
		AlertDialog error = shownDialog(R.string.txt_info_error);
		assertNull(checkerData().getString("taskData", null));

		press(error, DialogInterface.BUTTON_POSITIVE);
		assertTrue(checkerData().contains("taskData"));
		assertFalse(activity.isFinishing());
		assertEquals(error, ShadowAlertDialog.getLatestAlertDialog());
	}
}
