/*
 * Checks the toasts, dialogs and progress notices that JNINatives and the activity raise. Toast
 * texts are read after idling the main looper. Blocking dialogs are answered from a second thread
 * through answer, and their return values come back through callJava.
 */
package com.rentevo.cartoonwars.one;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticesTest extends GameTestBase
{
	private static String toastAfter(Runnable notice)
	{
		notice.run();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void networkMessagesToastKnownCodesAndShowTheirTextInADialog() throws Exception
	{
		assertEquals("요청하신 데이터가 없습니다", toastAfter(() -> JNINatives.showNetworkMessage(-3)));
		// Counting toasts, rather than reading the latest text, shows that -99 adds none.
		int toasts = ShadowToast.shownToastCount();
		JNINatives.showNetworkMessage(-99);
		idle();
		assertEquals("an unknown code is ignored", toasts, ShadowToast.shownToastCount());

		// The byte overload gets KSC5601 bytes and must show the same text in a dialog, not in a
		// toast.
		JNINatives.showNetworkMessage("서버 점검 중입니다".getBytes("KSC5601"));
		idle();
		assertEquals("서버 점검 중입니다", messageOf(shownAlert()));
	}

	@Test
	public void noticesToastAndOneMayExit()
	{
		assertEquals("5000 골드를 충전하였습니다", toastAfter(() -> JNINatives.showBuyGoldDialog(5000)));
		assertEquals("4 강화석을 충전하였습니다", toastAfter(() -> JNINatives.showBuyEnchantStoneDialog(4)));
		assertEquals("탭조이에서 300 골드를 보상 받았습니다!", toastAfter(() -> JNINatives.showAwardTapjoyDialog(300)));
		assertEquals("앞으로 3분 안에 클리어하지 않으면 패배합니다.", toastAfter(() -> JNINatives.showGameClearWarining(3)));
		// showDummy toasts an empty string.
		assertEquals("", toastAfter(() -> activity.showDummy()));
		// With false the toast shows and the activity stays; with true the activity also finishes
		// and sets the exit flag.
		assertEquals("잠시만", toastAfter(() -> JNINatives.showToastNExit("잠시만", false)));
		assertFalse(activity.isFinishing());
		assertEquals("안녕", toastAfter(() -> JNINatives.showToastNExit("안녕", true)));
		assertTrue(activity.isFinishing());
		assertTrue(activity.isExit());
	}

	@Test
	public void giftsShowTheirAmountAndReturnOnlyAfterOk() throws Exception
	{
		// answer returns only after OK is pressed, which shows that each gift call blocks until
		// the player confirms.
		answer(() -> {
			JNINatives.showGiftDialog(500);
			return null;
		}, BUTTON_POSITIVE);
		assertTrue(messageOf(ShadowAlertDialog.getLatestAlertDialog()).startsWith("선물로 500 골드를"));
		answer(() -> {
			JNINatives.showGiftEnchantDialog(3);
			return null;
		}, BUTTON_POSITIVE);
		assertTrue(messageOf(ShadowAlertDialog.getLatestAlertDialog()).startsWith("선물로 강화석 3 개를"));
	}

	@Test
	public void theDifficultyIsTheButtonPressed() throws Exception
	{
		// The three buttons map to 0, 1 and 2: positive, neutral and negative.
		assertEquals(0, answer(() -> callJava("getGameDifficulty"), BUTTON_POSITIVE));
		assertEquals(1, answer(() -> callJava("getGameDifficulty"), BUTTON_NEUTRAL));
		assertEquals(2, answer(() -> callJava("getGameDifficulty"), BUTTON_NEGATIVE));
	}

	@Test
	public void downloadProgressDrivesItsDialog()
	{
		// Example: a maximum of 200 with 50 reported; the unzip step makes the bar indeterminate,
		// and success dismisses it.
		activity.reportShowProgress("받는 중");
		activity.reportStart(200);
		activity.reportProgress(50);
		idle();
		// The cast reaches the mProgressDialog field declared in SharedActivity.
		ProgressDialog progress = ((SharedActivity) activity).mProgressDialog;
		assertTrue(progress.isShowing());
		assertEquals(200, progress.getMax());
		assertEquals(50, progress.getProgress());
		activity.reportUnziping();
		idle();
		assertTrue(progress.isIndeterminate());
		activity.reportSuccess();
		idle();
		assertFalse(progress.isShowing());
	}

	@Test
	public void anExceptionMessageClosesTheGameOnOkButItsPassAndErrorFormsDoNot()
	{
		// The pass and error forms leave the game running after OK; only the plain message
		// finishes it.
		activity.handleExceptionPassMessage("pass");
		idle();
		press(shownAlert(), BUTTON_POSITIVE);
		activity.handleExceptionErrorMessage("error");
		idle();
		press(shownAlert(), BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());

		activity.handleExceptionMessage("blocked");
		idle();
		assertEquals("blocked", messageOf(shownAlert()));
		press(shownAlert(), BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
