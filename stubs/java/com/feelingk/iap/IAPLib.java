/*
 * Stand-in for the T-store billing library's IAPLib (com.feelingk.iap): the listener that the game
 * implements, and the switch with which a test alone makes the next purchase paid.
 */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib
{
	/** The error code of a purchase that was not paid. */
	public static final int ERROR_NOT_PAID = 1;

	private static boolean nextPurchasePaid = false;

	/** For tests only: makes the next purchase paid. */
	public static synchronized void setNextPurchasePaid()
	{
		nextPurchasePaid = true;
	}

	static synchronized boolean takePaid()
	{
		boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		return paid;
	}

	public interface OnClientListener
	{
		Boolean onItemQueryComplete();

		void onItemPurchaseComplete();

		void onError(int errorCode, int subErrorCode);

		void onDlgPurchaseCancel();

		void onDlgError();

		void onItemAuthInfo(ItemAuthInfo info);

		void onItemUseQuery(ItemUse use);

		void onWholeQuery(ItemAuth[] auths);

		void onJuminNumberDlgCancel();

		void onDlgAutoPurchaseInfoCancel();

		void onJoinDialogCancel();

		void onPurchaseDismiss();
	}
}
