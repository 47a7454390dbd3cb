/*
 * Checks the purchase flow. Confirm dialogs must show the item and price and send their event only
 * on buy. requestIAP must report the store's outcome to the native side, as seen in the printed
 * calls.
 */
package com.rentevo.cartoonwars.one;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.feelingk.iap.IAPLib;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends GameTestBase
{
	@Test
	public void confirmsShowTheItemAndPriceAndSendTheirEventOnlyOnBuy()
	{
		JNINatives.showBuyReconfirmDialog(0, 2);
		idle();
		AlertDialog confirm = shownAlert();
		// Type 0 with index 2 is the 20,000 gold item at 3300 won, and no on it sends no buy
		// event.
		assertTrue(messageOf(confirm).startsWith("[20,000 골드]\n현금 3300원"));
		press(confirm, BUTTON_NEGATIVE);
		assertFalse(printed().contains("nativeOnBuyEvent"));
		JNINatives.showBuyReconfirmDialog(1, 2);
		idle();
		press(shownAlert(), BUTTON_POSITIVE);
		assertPrinted("native nativeOnBuyEvent(1, 2)");

		// This overload finds the item by its price: 1100 is the 10,000 gold item, and yes sends
		// 1100 as the event.
		JNINatives.showReconfirmDialog(1100);
		idle();
		confirm = shownAlert();
		assertTrue(messageOf(confirm).startsWith("[10,000 골드]\n현금 1100원"));
		press(confirm, BUTTON_POSITIVE);
		assertPrinted("native nativeOnEvent(1100)");
	}

	@Test
	public void anUnpaidPurchaseTellsTheNativeSideItFailed() throws Exception
	{
		// The store library is not told to pay, so the native side gets
		// nativeOnTstoreResult(false, 1, 0) and no gold is added.
		callJava("requestIAP", "0910012345", 1, 3, 7);
		idle();
		assertPrinted("IAP popPurchaseDlg 0910012345 강화석 25 개", "native nativeOnTstoreResult(false, 1, 0)");
		assertEquals(0, SharedActivity.purchaseGold.get());
	}

	@Test
	public void aPaidPurchaseDepositsOnceAndTellsTheNativeSideItSucceeded() throws Exception
	{
		IAPLib.setNextPurchasePaid();
		callJava("requestIAP", "0910012346", 0, 1, 8);
		idle();
		String printed = printed();
		// Splitting on the pre-deposit call and counting the pieces shows that it was printed
		// exactly once.
		assertEquals(printed, 1, printed.split("native nativeOnTstorePreDeposit\\(0, 1\\)", -1).length - 1);
		assertFalse(printed.contains("nativeOnTstoreResult(false"));
		assertTrue(printed.contains("native nativeOnTstoreResult(true, 0, 49152)"));
		assertEquals("6000 골드를 충전하였습니다", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOlderRequestLooksTheNameUpByPrice() throws Exception
	{
		// The older request passes the price as KSC5601 bytes, and 11000 resolves to the 140,000
		// gold name.
		callJava("requestIAP", 4, "0910000004", "11000".getBytes("KSC5601"));
		idle();
		assertPrinted("IAP popPurchaseDlg 0910000004 140,000 골드");
	}
}
