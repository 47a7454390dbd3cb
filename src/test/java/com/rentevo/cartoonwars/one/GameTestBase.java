/*
 * Gives each test a newly launched CartoonWarsActivity, after starting GameServers and copying
 * System.out into a buffer so the calls JNINatives prints can be checked. AsyncTasks run inline,
 * and tests call idle to run the work posted to the main looper. The helpers show, find and press
 * dialogs, call the Java methods of JNINatives by reflection, and answer blocking calls from a
 * second thread.
 */
package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.rentevo.cartoonwars.one.skt.CartoonWarsActivity;
import com.rentevo.host.GameServers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the stand-in servers and the game as the launcher does, on a phone with an accelerometer and in a
 * fresh process, with background tasks run in turn on the main thread; keeps what is printed: the native
 * stand-in prints each call it gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;
	protected ActivityController<CartoonWarsActivity> controller;
	protected CartoonWarsActivity activity;

	@Before
	public void startGame() throws Exception
	{
		GameServers.start();
		stdout = System.out;
		// Every byte goes both to the previous System.out and to the buffer that printed() reads.
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				stdout.write(b);
				printed.write(b);
			}
		}, true));
		// The background work of an AsyncTask runs at once on the calling thread instead of on a
		// pool, so tests never wait for it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// bExit is static and outlives an activity, so it is cleared before each launch to keep
		// one test's exit from reaching the next.
		SharedActivity.bExit = false;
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
		// Reset after each read, so consecutive calls see only new output; assertPrinted also
		// reads through here.
		printed.reset();
		return text;
	}

	protected void assertPrinted(String... expected)
	{
		String text = printed();
		for (String line : expected)
		{
			assertTrue(text, text.contains(line));
		}
	}

	/** calls a Java method of JNINatives, private ones too, as the native side does */
	protected static Object callJava(String name, Object... args) throws Exception
	{
		for (Method method : JNINatives.class.getDeclaredMethods())
		{
			// Native methods are skipped so that only Java code runs, and the argument count
			// chooses among overloads; the first match wins.
			if (method.getName().equals(name) && method.getParameterCount() == args.length && !Modifier.isNative(method.getModifiers()))
			{
				method.setAccessible(true);
				// The receiver is null, so only static methods can be reached.
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** lets the host play a raw resource as a track of a second */
	protected void registerTrack(int raw)
	{
		// Example: a 1000 ms track with no preparation delay, registered under the
		// android.resource address that the player will open.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	protected static AlertDialog shownAlert()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	protected static String messageOf(AlertDialog dialog)
	{
		return shadowOf(dialog).getMessage().toString();
	}

	protected static void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		idle();
	}

	/** runs a call that waits for the player on another thread, as native code does, and presses a button of its dialog */
	protected static <T> T answer(Callable<T> call, int button) throws Exception
	{
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Future<T> result = Executors.newSingleThreadExecutor().submit(call);
		// Polls up to 500 times at 10 ms each, about five seconds, until a newer dialog appears,
		// idling the looper on each pass so the posted dialog can show.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == before; i++)
		{
			Thread.sleep(10);
			idle();
		}
		// The call must still be blocked on the dialog; if it had already returned, it never
		// waited for the player.
		assertTrue("no dialog", !result.isDone());
		press(shownAlert(), button);
		return result.get(5, TimeUnit.SECONDS);
	}
}
