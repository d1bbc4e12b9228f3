package org.braretro.context.array;

import org.braretro.media.SoundPool2;

public final class ObjectArrayCache extends ArrayCache
{
	protected final Object[] createArray(int size)
	{
		// Every slot is filled with its own SoundPool2, so no element is null.
		SoundPool2[] array = new SoundPool2[size];
		for (int i = 0; i < array.length; ++i) array[i] = new SoundPool2();
		return array;
	}
}
