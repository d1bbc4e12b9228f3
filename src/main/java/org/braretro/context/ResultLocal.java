package org.braretro.context;

import org.braretro.media.SoundPool2;

/**
 * ThreadLocal giving each thread its own SoundPool2, created on first get().
 */
public final class ResultLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new SoundPool2();
	}
}
