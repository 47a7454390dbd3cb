/*
 * Stand-in for the phone: starts the game under Robolectric, the Android host here, the way a launcher
 * does (create, start, resume), with the stand-in servers, lets its looper and background tasks run a while, and prints what
 * shows. The native stand-in prints each call it gets. Run it with the README's start command.
 */
package com.rentevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void start() throws Exception
	{
		GameServers.start();
		CartoonWarsActivity activity = Robolectric.buildActivity(CartoonWarsActivity.class).setup().get();
		for (int i = 0; i < 30; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("host: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		System.out.println("host: screen " + activity.getMyView().getClass().getSimpleName() + " under " + activity.uiViewControll.getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			TextView message = dialog.findViewById(android.R.id.message);
			System.out.println("host: dialog \"" + (message == null ? "" : message.getText()) + "\"");
		} else
		{
			System.out.println("host: no dialog");
		}
	}
}
