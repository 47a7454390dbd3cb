/*
 * Drives JNINatives.showAlertDialog with message numbers and checks what each one does. Some
 * numbers toast, some exit, some send a native event on a button press, and 25 opens a custom
 * review dialog. Each case idles the main looper so the posted dialog appears, presses a button,
 * and reads the native calls printed through GameTestBase.
 */
package com.rentevo.cartoonwars.one;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

import com.rentevo.cartoonwars.one.skt.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlertDialogTest extends GameTestBase
{
	/**
	 * Shows dialog nMsg, lets the main looper run the posted work, and returns the alert that must
	 * now be showing.
	 */
	private AlertDialog alert(int nMsg)
	{
		JNINatives.showAlertDialog(nMsg);
		idle();
		return shownAlert();
	}

	@Test
	public void noticesShowAsToasts()
	{
		JNINatives.showAlertDialog(2);
		idle();
		assertEquals("저장되었습니다", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yesAndNoSendTheirEvents()
	{
		// Each pair is a message number and the event its yes button sends: 0 sends 15 and 29
		// sends 16, while the others send their own number.
		int[][] yesEvents = { { 0, 15 }, { 29, 16 }, { 7, 7 }, { 11, 11 }, { 20, 20 }, { 21, 21 } };
		for (int[] yes : yesEvents)
		{
			press(alert(yes[0]), BUTTON_POSITIVE);
			assertPrinted("native nativeOnEvent(" + yes[1] + ")");
		}
		// Only 11 sends an event on no, namely 12; no on 0 sends nothing.
		press(alert(11), BUTTON_NEGATIVE);
		assertPrinted("native nativeOnEvent(12)");
		press(alert(0), BUTTON_NEGATIVE);
		assertFalse(printed().contains("nativeOnEvent"));
	}

	@Test
	public void eightAndNineAskASecondTimeBeforeTheirEvent()
	{
		// 8 and 9 open a second dialog on yes and send their event only after that one is
		// confirmed too; no on the second dialog sends nothing.
		for (int nMsg : new int[] { 8, 9 })
		{
			press(alert(nMsg), BUTTON_POSITIVE);
			assertFalse(printed().contains("nativeOnEvent"));
			press(shownAlert(), BUTTON_POSITIVE);
			assertPrinted("native nativeOnEvent(" + nMsg + ")");
		}
		press(alert(8), BUTTON_POSITIVE);
		press(shownAlert(), BUTTON_NEGATIVE);
		assertFalse(printed().contains("nativeOnEvent"));
	}

	@Test
	public void thirteenSendsItsEventAtOnce()
	{
		JNINatives.showAlertDialog(13);
		idle();
		assertPrinted("native nativeOnEvent(13)");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void fifteenExitsOnYes()
	{
		press(alert(15), BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		press(alert(15), BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertTrue(activity.isExit());
	}

	@Test
	public void sixteenTellsOfTheMemoryErrorAndExits()
	{
		JNINatives.showAlertDialog(16);
		idle();
		assertEquals("메모리 오류로 자동 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertTrue(activity.isExit());
	}

	@Test
	public void importAndExportDeleteTheSavesButTheKeptOnesAndExit() throws Exception
	{
		// The save files are created first so the deletes can be seen: 23 removes slot.dat but
		// keeps lev.bz, and then 22 removes lev.bz but keeps uinfo.bz.
		File dir = activity.getFilesDir();
		for (String name : new String[] { "uinfo.bz", "lev.bz", "slot.dat" })
		{
			assertTrue(new File(dir, name).createNewFile());
		}
		press(alert(23), BUTTON_POSITIVE);
		assertFalse(new File(dir, "slot.dat").exists());
		assertTrue(new File(dir, "lev.bz").exists());
		assertTrue(activity.isFinishing());

		press(alert(22), BUTTON_POSITIVE);
		assertFalse(new File(dir, "lev.bz").exists());
		assertTrue(new File(dir, "uinfo.bz").exists());
	}

	@Test
	public void theReviewDialogsButtonsSendFortyOrFortyOne()
	{
		JNINatives.showAlertDialog(25);
		idle();
		Dialog review = ShadowDialog.getLatestDialog();
		// No sends 41 and closes the dialog; yes sends 40 and starts another activity with the
		// review page.
		review.findViewById(R.id.webcommentpopupno).performClick();
		assertPrinted("native nativeOnEvent(41)");
		assertFalse(review.isShowing());

		JNINatives.showAlertDialog(25);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.webcommentpopupyes).performClick();
		assertPrinted("native nativeOnEvent(40)");
		assertEquals("http://m.games.example/event/r/cartoon2/sf.php", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void anUnknownNumberShowsTheWarning()
	{
		// 99 has no case of its own, so it shows the default warning message.
		assertEquals("경고", messageOf(alert(99)));
	}
}
