package org.braretro.context;

import org.braretro.graphics.SpritePool;

/**
 * ThreadLocal giving each thread its own SpritePool, created on first get().
 */
public final class PointLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new SpritePool();
	}
}
