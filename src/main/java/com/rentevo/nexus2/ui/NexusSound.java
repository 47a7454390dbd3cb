/*
 * Plays game audio from static state that setContext must set up first. playSound replaces any
 * background track with a new MediaPlayer. playSFXSound loads effects lazily into one shared
 * SoundPool and caches their sound ids. The volume is read at play time, so setVolume changes only
 * later plays. stopAllSound pauses effects and drops the track; releaseAll also frees the pool and
 * forgets the cache, so effects load again on next use.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.Locale;

/**
 * The game's sound: one background track at a time (MediaPlayer) and the effects, raw resources
 * s000, s001, ... (SoundPool). A player that can't be made is skipped.
 */
public class NexusSound
{
	private static Context context;
	static MediaPlayer bgmPlayer;
	static SoundPool sfxPool;
	/** effect id -> SoundPool sound id, for the effects loaded so far */
	private static final SparseIntArray sfxSounds = new SparseIntArray();
	private static float volume = 1.0f;

	public static void setContext(Context _context)
	{
		context = _context;
	}

	/**
	 * @param level 0 to 10, for what plays next
	 */
	public static void setVolume(int level)
	{
		// Example: level 7 gives 0.7f; nothing clamps the level.
		volume = level / 10.0f;
	}

	public static void playSound(int resId, boolean isLoop)
	{
		stopBGMSound();
		bgmPlayer = MediaPlayer.create(context, resId);
		if (bgmPlayer != null)
		{
			bgmPlayer.setLooping(isLoop);
			bgmPlayer.setVolume(volume, volume);
			bgmPlayer.start();
		}
	}

	public static void stopBGMSound()
	{
		if (bgmPlayer != null)
		{
			bgmPlayer.stop();
			bgmPlayer.release();
			bgmPlayer = null;
		}
	}

	public static boolean isBGMPlaying()
	{
		return bgmPlayer != null && bgmPlayer.isPlaying();
	}

	public static void playSFXSound(int sndID)
	{
		// 0 is what SparseIntArray returns for an unknown key, so here it stands for an effect not
		// loaded yet.
		int soundId = sfxSounds.get(sndID);
		if (soundId != 0)
		{
			sfxPool.play(soundId, volume, volume, 1, 0, 1.0f);
			return;
		}
		// Example: sndID 7 looks up the raw resource s007; an id with no such resource is skipped
		// without a sound.
		int resId = context.getResources().getIdentifier(String.format(Locale.US, "s%03d", sndID), "raw", context.getPackageName());
		if (resId == 0)
		{
			return;
		}
		if (sfxPool == null)
		{
			sfxPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			// an effect plays as soon as its first load completes
			sfxPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				public void onLoadComplete(SoundPool pool, int sampleId, int status)
				{
					if (status == 0)
					{
						pool.play(sampleId, volume, volume, 1, 0, 1.0f);
					}
				}
			});
		}
		// A first request only loads; the load listener plays the effect once loading succeeds,
		// and later requests play the cached id directly.
		sfxSounds.put(sndID, sfxPool.load(context, resId, 1));
	}

	public static void stopAllSound()
	{
		stopBGMSound();
		if (sfxPool != null)
		{
			sfxPool.autoPause();
		}
	}

	public static void releaseAll()
	{
		stopAllSound();
		if (sfxPool != null)
		{
			sfxPool.release();
			sfxPool = null;
			sfxSounds.clear();
		}
	}

	public static void Vibrator(int time)
	{
		((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(time);
	}
}
