/*
 * Routes the game's sound requests to NexusSound. A muted looping request stops the background
 * music. IDs 900–902 all play the bgm0 track. Any other ID plays as a sound effect, except 25,
 * which goes through the track player instead.
 */
package com.rentevo.cartoonwars.one;

import com.rentevo.cartoonwars.one.skt.R;
import com.rentevo.nexus2.ui.NexusSound;

public class GunnerSound
{
	public void playSound(int sndID,int vol,boolean isLoop)
	{		
		if(vol==0&&isLoop==true)  //   bgm  음소거
		{
			NexusSound.stopBGMSound();
		}
		else
		{
			switch (sndID) 
			{
			// The volume argument is only tested for zero above; every branch that plays sets the
			// level to 8.
			case 900:
			case 901:
			case 902:
			{			
				NexusSound.setVolume(8);
				NexusSound.playSound(R.raw.bgm0, isLoop);
			}
			break;
			default:
			{
				NexusSound.setVolume(8);
				// This only logs whether the ID is in the listed set; playback below is attempted
				// either way.
				if(sndID>=0&&sndID<=25||sndID==-97||sndID==-83)
				{
					System.out.println("[[[[[[[[ 사운드 있음 ]]]]]]]] "+sndID);
				}
				else
				{
					System.out.println("[[[[[[[[ 사운드 없음 ]]]]]]]] "+sndID);
				}
				try
				{
					if(sndID == 25) {
						NexusSound.playSound(R.raw.s025, isLoop);	
					} else {
						NexusSound.playSFXSound(sndID);	
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					System.out.println("[[[[[[[[ 사운드 에러 ]]]]]]]] "+sndID);
				}
			}
			break;
			}
		}
		
	}
	
	public void stopSound()
	{
		NexusSound.stopAllSound();
	}
	

	public void vibrate(int time)
	{
		NexusSound.Vibrator(time);
	}
	
	public void stopBGM()
	{
		NexusSound.stopBGMSound();
	}
	
	public void release()
	{
		NexusSound.releaseAll();
	}
}
