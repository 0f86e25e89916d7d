/*
 * Plays music through MediaPlayer slots for ids 0 to 7, loaded on demand, and short effects
 * through a SoundPool for ids 8 to 23, preloaded from assets and addressed as id-8. Playing and
 * resuming need the ringer mode pushed in through setRingerMode to equal RINGER_MODE_NORMAL, and
 * playMusic also refuses while the pushed app status is pause or exit. A MediaPlayer call that
 * throws empties its slot, after which calls on that id return early until loadMusic recreates it.
 */
package com.vellafen.galagase;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class FrameworkAudioManager implements AudioDefines
{
	public static AudioManager mAudioManager;
	public static SoundPool soundPool = null;
	public static int[] loadedSounds = null;
	public static int[] playedSounds = null;
	MediaPlayer[] mp = null;
	float[] mpVol = null;
	/**
	 * Starts at -1, so playMusic and resumeMusic do nothing until setRingerMode supplies the
	 * normal mode.
	 */
	int ringerMode = -1;
	int statusApp = -1;
	Context context;
	AssetFileDescriptor descriptor;
    /**
     * Time of the last playMusic call that got past its guards; 0 means none yet.
     */
    long lastFrameTime;

	/**
	 * Allocates 24 volume and player slots and loads Imusic entries 8 to 23 into the SoundPool,
	 * keeping sample ids in loadedSounds[0..15]. A failed load is logged and leaves that sample id
	 * 0.
	 */
	FrameworkAudioManager(Context c)
	{
		this.context = c;
		mp = new MediaPlayer[24];
		mpVol = new float[24];
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		loadedSounds = new int[16];
		playedSounds = new int[16];
		descriptor = null;
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		for(int i=8;i<24;i++)
		{
			try
			{
				descriptor = context.getAssets().openFd(Imusic[i]);
				loadedSounds[i-8] = soundPool.load(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), 1);
				descriptor.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		lastFrameTime=0;
	}

	void loadMusic(int id)
	{
		// Ids of 8 or more are ignored. Any previous player is released first; prepare() runs
		// synchronously, and any failure leaves the slot null.
		if ((id < 8) && (mp != null))
		{
			if (mp[id] != null)
			{
				try
				{
					mp[id].release();
				}
				catch (Exception e)
				{
					mp[id] = null;
				}
			}

			mp[id] = new MediaPlayer();

			try
			{
				descriptor = context.getAssets().openFd(Imusic[id]);
				mp[id].setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				mp[id].prepare();
			}
			catch (Exception e)
			{
				mp[id] = null;
				e.printStackTrace();
			}
		}
	}

	void setVolume(int id,int vol,int steps)
	{
		if (mpVol == null)
			return;

		// Stores vol/steps as a gain, scaled to 65% for every id but 0: vol 6, steps 10, id 2
		// gives 0.6 then 0.39. Float division means steps 0 throws nothing. The value reaches the
		// player only through applySetVolume or playMusic.
		mpVol[id] = vol * 1.0f / steps;

		if (id > 0)
			mpVol[id] = mpVol[id] * 65.0f / 100.0f;

		if ((mp != null) && (mp[id] == null))
		{
		}
	}

	void applySetVolume(int id)
	{
		if( mpVol == null )
		{
			return;
		}
		if( mp == null )
		{
			return;
		}
		if( mp[id] == null )
		{
			return;
		}
		if (mpVol !=null&& mp!=null&&mp[id] != null)
		{
			try
			{
				mp[id].setVolume(mpVol[id], mpVol[id]);
			}
			catch (Exception e)
			{
				mp[id] = null;
				e.printStackTrace();
			}
		}
	}
	
	void playMusic(int id, boolean loop)
	{
		
		if(getStatusApp() == main.APP_STATUS__PAUSE || getStatusApp() == main.APP_STATUS__EXIT)
		{
			return;
		}
		if( getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
		{
			return;
		}
		if (id < 8)
		{

			if (mp == null)
				return;
			if (mp[id] == null)
				return;

			try
			{
				mp[id].setLooping(loop);
				mp[id].setVolume(mpVol[id], mpVol[id]);
				mp[id].start();
			}
			catch (Exception e)
			{
				mp[id] = null;
				e.printStackTrace();
			}
		}
		else
		{
			// Effects take the device's music stream level as a fraction, e.g. 6 of 15 gives 0.4;
			// mpVol is not used here.
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int looping=0;
			// SoundPool treats -1 as looping forever.
			if(loop)
			looping=-1;

			// lastFrameTime is updated at the end of each call that passes the guards, skipped
			// ones included, so a burst of effect requests each under 50 ms apart plays only its
			// first.
			if(lastFrameTime!=0)
			{
				// skip sounds requested within 50 ms of the previous request
				long frameTime = System.currentTimeMillis()-lastFrameTime;
				if(frameTime>50)
				{
					Log.d("Galaga-playSound", "playSound "+id+", framerate "+frameTime);
					// The stream id is kept so pause, resume and stop can address this playback.
					playedSounds[id-8] = soundPool.play(loadedSounds[id-8], streamVolume, streamVolume, 1, looping, 1.0f);
				}
			}
			else
			{
				playedSounds[id-8] = soundPool.play(loadedSounds[id-8], streamVolume, streamVolume, 1, looping, 1.0f);
			}
		
		}
		lastFrameTime = System.currentTimeMillis();
	}

	int isPlayingMusic(int id)
	{
		// Ids 8 and up never get a player, so they report 0; a throwing isPlaying also gives 0 and
		// empties the slot.
		int b = 0;
		if (mp == null)
			b = 0;
		else
		{
			if (mp[id] == null)
				b = 0;
			else
			{
				try
				{
					b = (mp[id].isPlaying() == true) ? 1 : 0;
				}
				catch (Exception e)
				{
					mp[id] = null;
					e.printStackTrace();
				}
			}

		}
		return b;
	}

	void pauseMusic(int id)
	{
		if (id < 8)
		{
			if (mp == null)
				return;
			if (mp[id] == null)
				return;

			try
			{
				mp[id].pause();
			}
			catch (Exception e)
			{
				mp[id] = null;
				e.printStackTrace();
			}
		}
		else
		{
			if(soundPool!=null)
				soundPool.pause(playedSounds[id-8]);
		}
	}

	void resumeMusic(int id)
	{
		// Unlike playMusic, app status is not checked here, only the ringer mode.
		if( getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		{
			if (id < 8)
			{
				if (mp == null)
					return;
				if (mp[id] == null)
					return;

				try
				{
					mp[id].start();
				}
				catch (Exception e)
				{
					mp[id] = null;
					e.printStackTrace();
				}
			}
			else
			{
				if(soundPool!=null)
					soundPool.resume(playedSounds[id-8]);
			}
		}
	}

	void stopMusic(int id)
	{
		// Music is paused and rewound so the next start plays from the beginning; an effect is
		// stopped only if a stream id was recorded, as 0 means none.
		if (id < 8)
		{

			if (mp == null)
				return;
			if (mp[id] == null)
				return;

			try
			{
				mp[id].pause();
				mp[id].seekTo(0);
			}
			catch (Exception e)
			{
				mp[id] = null;
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println("sound stop "+id+" "+playedSounds[id-8]+" "+soundPool);
			if(soundPool!=null)
			{
				if(playedSounds[id-8]!=0)
					soundPool.stop(playedSounds[id-8]);
			}
		}
	}

	void unloadMusic(int id)
	{
		if (mp == null)
			return;
		if (mp[id] == null)
			return;

		try
		{
			mp[id].release();
		}
		catch (Exception e)
		{
			mp[id] = null;
			e.printStackTrace();
		}
	}

	public int getRingerMode()
	{
		return ringerMode;
	}

	public void setRingerMode(int val)
	{
		ringerMode = val;
	}

	public int getStatusApp()
	{
		return statusApp;
	}

	public void setStatusApp(int status)
	{
		statusApp = status;
	}
}
