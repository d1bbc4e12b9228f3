/*
 * Reads the music stream's volume through an AudioManager fetched once in the static initializer,
 * so the engine must already have a context when this class is first used.
 */
package org.aldatro.sound;

import android.content.Context;
import android.media.AudioManager;

import org.aldatro.timer.GameEngine;

public final class VolumeController 
{
	private static AudioManager audioManager;
	private static int maxVolume;
	
	static
	{
		audioManager = (AudioManager)GameEngine.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	public static int getCurrentVolume()
	{
		//返回当前音量值
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
