package com.rentevo.cartoonwars.one;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;
import com.rentevo.host.GameServers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the stand-in servers and the game as the launcher does, with background tasks run in turn on the main thread, and keeps
 * what is printed: the native stand-in prints each call it gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;
	protected ActivityController<CartoonWarsActivity> controller;
	protected CartoonWarsActivity activity;

	@Before
	public void startGame() throws IOException
	{
		GameServers.start();
		stdout = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				stdout.write(b);
				printed.write(b);
			}
		}, true));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(CartoonWarsActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void restoreOutput()
	{
		System.setOut(stdout);
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** what was printed since the last call */
	protected String printed()
	{
		String text = printed.toString(StandardCharsets.UTF_8);
		printed.reset();
		return text;
	}
}
