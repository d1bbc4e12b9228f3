/*
 * Plays short effects through a SoundPool. loadSound maps a caller-chosen index to the pool's
 * sound id, and playSound looks that id up and plays it once at the current music-stream volume.
 * setEnabled(false) blocks further plays and stops the stream recorded for each index.
 */
package org.aldatro.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aldatro.timer.GameEngine;

public final class SoundManager
{
	private SoundPool pool;
	private HashMap soundIds;
	/* stream id of each index's last play, which stop takes */
	private HashMap streamIds = new HashMap();

	boolean enabled;
	int volume;

	public SoundManager()
	{
		this.enabled = true;

		this.pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		this.soundIds = new HashMap();
		
		GameEngine.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	//参数未被使用，仅用于选择 4 路并发的构造
	public SoundManager(byte mode)
	{
		this.enabled = true;

		this.pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		this.soundIds = new HashMap();
		
		GameEngine.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public final void playSound(int index)
	{
		if (this.enabled)
		{
			this.volume = VolumeController.getCurrentVolume();
			// loadSound must have run for this index first, or unboxing the missing map value
			// throws NullPointerException. Loop 0 plays once, and rate 1.0 is normal speed.
			this.streamIds.put(index, Integer.valueOf(this.pool.play((((Integer)this.soundIds.get(index)).intValue()), this.volume, this.volume, 1, 0, 1.0f)));
		}
	}

	public final void loadSound(int resourceId, int index)
	{
		// SoundPool loads asynchronously, so a play issued right after this may return stream id 0
		// and stay silent.
		this.soundIds.put(index, Integer.valueOf(this.pool.load(GameEngine.getInstance().getContext(), resourceId, 1)));
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		if (!enabled)
		{
			// Stops the stream of each index's last play.
			Iterator it = this.streamIds.entrySet().iterator();
			int id = 0;
			
			while(it.hasNext())
			{
				id = ((Integer)((Map.Entry)it.next()).getValue()).intValue();
				this.pool.stop(id);
			}
		}
	}
}
