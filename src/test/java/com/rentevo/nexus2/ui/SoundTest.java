/*
 * Plays the game's sounds through the activity and through GunnerSound, and checks NexusSound's
 * static players. Track ids play on bgmPlayer, which loops when asked to, and an id such as 25
 * also takes bgmPlayer over. Effect ids such as 3 play from sfxPool once their resource has
 * loaded. Volume 0 with loop on, stopBGM and stopSound each stop the track, and vibrate passes its
 * milliseconds to the Vibrator.
 */
package com.rentevo.nexus2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.rentevo.cartoonwars.one.GameTestBase;
import com.rentevo.cartoonwars.one.GunnerSound;
import com.rentevo.cartoonwars.one.skt.R;

import org.junit.Test;

public class SoundTest extends GameTestBase
{
	@Test
	public void theGamePlaysItsTrackAndEffectsAndStopsThem()
	{
		GunnerSound sound = new GunnerSound();
		sound.release();
		// Resources must be registered before they are played, or the players have nothing to
		// load.
		registerTrack(R.raw.bgm0);
		registerTrack(R.raw.s025);

		activity.playSound(901, true);
		assertTrue(NexusSound.isBGMPlaying());
		assertEquals(R.raw.bgm0, shadowOf(NexusSound.bgmPlayer).getSourceResId());
		assertTrue(NexusSound.bgmPlayer.isLooping());
		// Id 25 with loop off still goes through bgmPlayer and replaces the track source with
		// s025.
		activity.playSound(25, false);
		assertEquals(R.raw.s025, shadowOf(NexusSound.bgmPlayer).getSourceResId());

		activity.playSound(3, false);
		activity.playSound(-97, false);
		// The effect plays only after the pool reports the resource as loaded, so that load is
		// signalled by hand here.
		shadowOf(NexusSound.sfxPool).notifyResourceLoaded(R.raw.s003, true);
		assertTrue(shadowOf(NexusSound.sfxPool).wasResourcePlayed(R.raw.s003));

		sound.playSound(900, 0, true);
		assertFalse("volume 0 with loop stops the track", NexusSound.isBGMPlaying());
		activity.playSound(900, true);
		activity.stopBGM();
		assertFalse(NexusSound.isBGMPlaying());
		activity.playSound(900, true);
		activity.stopSound();
		assertFalse(NexusSound.isBGMPlaying());

		activity.vibrate(120);
		assertEquals(120, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
	}
}
