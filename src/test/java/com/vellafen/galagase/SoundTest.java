/*
 * Robolectric tests of music, sounds and vibration, as the engine asks for them during a frame.
 * Requests made outside a frame, while the ringer is silent or after the renderer pauses start
 * nothing.
 */
package com.vellafen.galagase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.vellafen.fmk.FmkStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	private main activity;
	private mainRenderer renderer;

	@Before
	public void start() throws Exception
	{
		// The host's part: its MediaPlayer plays the game's files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		activity = Launch.start().get();
		renderer = activity.m_view.m_renderer;
	}

	/** One frame in which the engine makes these calls, as it does from nativeRender. */
	private void frame(Runnable engineCalls)
	{
		// The calls run inside the next nativeRender, so the renderer treats them as engine calls
		// of that frame.
		FmkStandIn.duringNextRender(engineCalls);
		renderer.onDrawFrame(null);
	}

	@Test
	public void musicAskedDuringAFramePlaysLoopedAndStopsWhenAsked()
	{
		frame(() -> {
			renderer.setVolume(0, 8, 10);
			renderer.playMusic(0, true);
			// Inside the frame the player does not exist yet; it is only made once the frame's
			// engine calls return.
			assertNull(renderer.m_audioManager.mp[0]);
		});
		MediaPlayer music = renderer.m_audioManager.mp[0];
		assertTrue(music.isPlaying() && music.isLooping());

		frame(() -> renderer.stopMusic(0));
		assertEquals(0, renderer.m_audioManager.isPlayingMusic(0));
	}

	@Test
	public void aSoundPlaysThroughTheSoundPoolAndVibrationComesWithTheFrame()
	{
		frame(() -> {
			renderer.playMusic(8, false);
			renderer.setVibrate(40);
		});

		// Channel 8 is the first sound channel, and its play is counted in playedSounds[0].
		assertEquals(1, FrameworkAudioManager.playedSounds[0]);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration set during the frame lasts 40 ms.
		assertEquals(40, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void requestsOutsideAFrameASilentRingerOrAPausedAppStartNothing()
	{
		renderer.playMusic(0, true);
		renderer.onDrawFrame(null);
		// A request made before a frame is not played by the frame that follows.
		assertNull(renderer.m_audioManager.mp[0]);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		frame(() -> {
			renderer.playMusic(0, true);
			renderer.playMusic(8, false);
		});
		assertNull(renderer.m_audioManager.mp[0]);
		assertEquals(0, FrameworkAudioManager.playedSounds[0]);
		// With the ringer silent, the engine is told that audio is off.
		assertNotNull(LaunchTest.engineCall("nativeSetAudioEnable 0"));

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		renderer.onPause();
		renderer.playMusic(0, true);
		// After pausing, a play request leaves the channel's play state at 0.
		assertEquals(0, renderer.m_playState[0]);
	}

	@Test
	public void pausingTheRendererPausesPlayingMusic()
	{
		frame(() -> renderer.playMusic(1, true));
		renderer.onPause();

		// Pausing stops music that was playing.
		assertEquals(0, renderer.m_audioManager.isPlayingMusic(1));
	}
}
