/*
 * Checks the state of the activity right after GameTestBase has started it. The content view must
 * hold the game view at index 0 and the UI layer above it at index 1, and a "Demo Build" toast
 * must show. The native side gets the files directory as its resource directory, billing is
 * initialised with the app ID, the background task reaches onPostExecute, and a push REGISTER
 * request is sent.
 */
package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.ui.NeoUIControllerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTestBase
{
	@Test
	public void startShowsTheGameViewUnderTheUiLayerAndSetsUpItsParts()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Later children draw on top, so index 1 puts the UI layer over the game view.
		assertTrue(content.getChildAt(0) instanceof GL2JNIView);
		assertSame(activity.uiViewControll, content.getChildAt(1));
		assertTrue(content.getChildAt(1) instanceof NeoUIControllerView);
		assertEquals("Demo Build", ShadowToast.getTextOfLatestToast());

		String printed = printed();
		assertTrue(printed, printed.contains("native nativeSetResDirectory(" + activity.getFilesDir().getAbsolutePath() + ")"));
		assertTrue(printed, printed.contains("IAP IAPLibInit AppID=0000256717"));
		assertTrue(printed, printed.contains("@@@@@@@@ onPostExecute >>>>"));
		// The integrity check runs against the list the running server serves, so it must end with
		// no dialog at all.
		assertNull("the integrity check passes", ShadowDialog.getLatestDialog());
		// The push registration request goes out as a started service, not as a broadcast.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(activity).getNextStartedService().getAction());
	}
}
