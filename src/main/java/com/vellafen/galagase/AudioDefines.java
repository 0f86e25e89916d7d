package com.vellafen.galagase;

/**
 * Asset names of the 24 audio channels: 0 to 7 are music played by MediaPlayer, 8 to 23 are
 * sounds loaded into the SoundPool.
 */
public interface AudioDefines
{
	String[] Imusic = {
		"music_0.wav", "music_1.wav", "music_2.wav", "music_3.wav",
		"music_4.wav", "music_5.wav", "music_6.wav", "music_7.wav",
		"sound_8.wav", "sound_9.wav", "sound_10.wav", "sound_11.wav",
		"sound_12.wav", "sound_13.wav", "sound_14.wav", "sound_15.wav",
		"sound_16.wav", "sound_17.wav", "sound_18.wav", "sound_19.wav",
		"sound_20.wav", "sound_21.wav", "sound_22.wav", "sound_23.wav",
	};
}
