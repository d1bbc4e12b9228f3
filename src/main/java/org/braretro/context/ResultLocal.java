package org.braretro.context;

import org.jbox2d.common.Vec2;

/**
 * ThreadLocal giving each thread its own Vec2, created on first get().
 */
public final class ResultLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new Vec2();
	}
}
