package org.braretro.context.array;

import org.jbox2d.common.Vec2;

public final class ObjectArrayCache extends ArrayCache
{
	protected final Object[] createArray(int size)
	{
		// Every slot is filled with its own Vec2, so no element is null.
		Vec2[] array = new Vec2[size];
		for (int i = 0; i < array.length; ++i) array[i] = new Vec2();
		return array;
	}
}
