/*
 * Stand-in for the phone: starts the game under Robolectric, the Android host here, the way a launcher
 * does (create, start, resume), with the stand-in servers, lets its looper and background tasks run a while, and prints what
 * shows. It plays the push service too: it answers the game's REGISTER request with a registration id that it makes.
 * The native stand-in prints each call it gets. Run it with the README's start command.
 */
package com.rentevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;

import java.util.UUID;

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
		run();
		Intent request = shadowOf(activity).getNextStartedService();
		if (request != null && "com.google.android.c2dm.intent.REGISTER".equals(request.getAction()))
		{
			String registrationId = "host-" + UUID.randomUUID();
			System.out.println("host: push service answers " + request.getStringExtra("sender") + " with " + registrationId);
			Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			reply.addCategory(activity.getPackageName());
			reply.putExtra("registration_id", registrationId);
			activity.sendBroadcast(reply);
			run();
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

	/** lets the looper and background tasks run a while */
	private static void run() throws InterruptedException
	{
		for (int i = 0; i < 30; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}
}
