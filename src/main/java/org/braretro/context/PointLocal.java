package org.braretro.context;

import org.jbox2d.collision.Manifold;

/**
 * ThreadLocal giving each thread its own Manifold, created on first get().
 */
public final class PointLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new Manifold();
	}
}
