package org.braretro.context;

import org.jbox2d.collision.AABB;

/**
 * ThreadLocal giving each thread its own AABB, created on first get().
 */
public final class ThreadStateLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new AABB();
	}
}
