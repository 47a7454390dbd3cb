/*
 * Stand-in for the T-store billing library's IAPActivity (com.feelingk.iap), which can't be had here.
 * It reaches no billing server: every purchase answers unpaid through the listener's error path, unless a
 * test's own call to IAPLib.setNextPurchasePaid() makes the next one paid.
 */
package com.feelingk.iap;

import android.app.Activity;

public class IAPActivity extends Activity
{
	private IAPLibSetting setting;

	protected void IAPLibInit(IAPLibSetting setting)
	{
		System.out.println("IAP IAPLibInit AppID=" + setting.AppID + " BP=" + setting.BP_IP + ":" + setting.BP_Port);
		this.setting = setting;
	}

	public void popPurchaseDlg(String productId, String name)
	{
		System.out.println("IAP popPurchaseDlg " + productId + " " + name);
		IAPLib.OnClientListener listener = setting.ClientListener;
		if (IAPLib.takePaid())
		{
			listener.onItemQueryComplete();
			listener.onItemPurchaseComplete();
		}
		else
		{
			listener.onError(IAPLib.ERROR_NOT_PAID, 0);
		}
	}
}
