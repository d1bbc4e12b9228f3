package org.braretro.context;

import org.braretro.media.TilePool;

/**
 * ThreadLocal giving each thread its own TilePool, created on first get().
 */
public final class ValueLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new TilePool();
	}
}
