package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.rentevo.cartoonwars.one.skt.R;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.ui.NexusSound;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives what the native side asks of the screen through JNINatives: opening links, the text field
 * and news panel in the uiViewControll layer, and the loading dialog. It also checks what the game
 * view and the sensors send back to the native side, and how pause, resume and destroy reach it.
 * Most screen changes are posted to the main looper, so a test calls idle() before it looks at a
 * view. Native calls show up in the printed output as "native ..." lines, which the tests compare.
 */
public class ScreenTest extends GameTestBase
{
	@Test
	public void linksOpenAsViewIntentsOrInTheWebDialog()
	{
		// A plain link with no arguments starts an ACTION_VIEW activity at once, with no idle()
		// needed.
		JNINatives.openUrl("http://m.games.example/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.games.example/news", view.getDataString());
		// A store link still opens as a view intent after idle(), and its data string is the link
		// alone, without "x=1".
		JNINatives.openUrl("tstore://PRODUCT_VIEW/0000256717/0", "x=1");
		idle();
		assertEquals("tstore://PRODUCT_VIEW/0000256717/0", shadowOf(activity).getNextStartedActivity().getDataString());

		// An http link with arguments opens in the rank web dialog instead, with the arguments
		// joined after "?": "rank.php" plus "id=7" loads "rank.php?id=7".
		JNINatives.openUrl("http://m.games.example/rank.php", "id=7");
		idle();
		WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.rankwebview);
		assertEquals("http://m.games.example/rank.php?id=7", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theKeyboardHandsOnWhatIsTypedTrimmedAndHidesWithTheNews() throws Exception
	{
		// Before the keyboard has ever been shown, the result is an empty string, not null.
		assertEquals("", new String((byte[]) callJava("getInputKeyboardResult")));
		JNINatives.showKeyboard();
		idle();
		// The text field is child 0 of the UI layer and the news view is child 1; these tests
		// depend on that order.
		EditText field = (EditText) activity.uiViewControll.getChildAt(0);
		assertEquals(View.VISIBLE, field.getVisibility());
		// "  player1 " comes back as "player1", trimmed at both ends.
		field.setText("  player1 ");
		assertEquals("player1", new String((byte[]) callJava("getInputKeyboardResult")));

		View news = activity.uiViewControll.getChildAt(1);
		// News is shown first so the test can prove that hideKeyboard hides it together with the
		// field.
		JNINatives.OnUIStatusChange(19);
		idle();
		assertEquals(View.VISIBLE, news.getVisibility());
		JNINatives.hideKeyboard();
		idle();
		assertEquals(View.GONE, field.getVisibility());
		assertEquals(View.GONE, news.getVisibility());
	}

	@Test
	public void uiStateNineteenShowsTheNewsFourteenHidesItOthersDoNothing()
	{
		View news = activity.uiViewControll.getChildAt(1);
		JNINatives.OnUIStatusChange(19);
		// State 3 arriving after 19 leaves the news visible; only 14 hides it.
		JNINatives.OnUIStatusChange(3);
		idle();
		assertEquals(View.VISIBLE, news.getVisibility());
		JNINatives.OnUIStatusChange(14);
		idle();
		assertEquals(View.GONE, news.getVisibility());
	}

	@Test
	public void theLoadingDialogShowsAndHides()
	{
		JNINatives.showLoadingDialog();
		idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertTrue(loading.isShowing());
		JNINatives.hideLoadingDialog();
		idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void tiltReachesTheNativeSideOnceTheGameViewIsUp() throws Exception
	{
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Before onSurfaceChanged has run, a tilt event must not reach the native side.
		Thread.sleep(60);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1f, 2f, 3f }).build());
		assertFalse(printed().contains("nativeOnAccelerormeter"));

		activity.getMyView().onSurfaceChanged(null, 800, 480);
		Thread.sleep(60);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1f, 2f, 3f }).build());
		// Input {1, 2, 3} arrives as (-0.20, -0.40, 0.00): x and y come out as -x/5 and -y/5, and
		// z comes out as 0.
		assertPrinted("native nativeOnAccelerormeter(-0.20, -0.40, 0.00)");
	}

	@Test
	public void theGameViewHandsItsSurfaceFramesAndTouchesToTheNativeSide() throws Exception
	{
		GL2JNIView view = activity.getMyView();
		// The first onSurfaceChanged gives nativeInit the size and the files directory, and the
		// second gives only nativeResize. The later onDrawFrame gives nativeUpdate.
		view.onSurfaceChanged(null, 800, 480);
		view.onSurfaceChanged(null, 480, 800);
		view.onDrawFrame(null);
		assertPrinted("native nativeInit(800, 480, " + activity.getFilesDir().getAbsolutePath() + ")", "native nativeResize(480, 800)", "native nativeUpdate()");

		// The touch reaches the native side from another thread, so the test polls up to 200 × 10
		// ms = 2 s and collects the output as it goes until nativeOnTouch shows up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		String printed = "";
		for (int i = 0; i < 200 && !printed.contains("nativeOnTouch"); i++)
		{
			Thread.sleep(10);
			printed += printed();
		}
		// The first 0 is ACTION_DOWN's value, followed by x = 10.0 and y = 20.0.
		assertTrue(printed, printed.contains("native nativeOnTouch(0, 10.0, 20.0, 0)"));
	}

	@Test
	public void pauseStopsTheTrackAndTheViewAndDestroyTellsTheNativeSide()
	{
		// The track resource is registered before playSound(900, true), so a track is really
		// playing when pause stops it.
		registerTrack(R.raw.bgm0);
		activity.playSound(900, true);
		controller.pause();
		assertFalse(NexusSound.isBGMPlaying());
		assertPrinted("native nativeOnPause()");
		controller.resume();
		assertPrinted("native nativeOnResume()");

		// Stopping and destroying the activity must call nativeOnDestory, under that native name,
		// and leave isExit() true.
		controller.pause().stop().destroy();
		assertPrinted("native nativeOnDestory()");
		assertTrue(activity.isExit());
	}
}
