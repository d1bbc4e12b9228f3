package org.braretro.context;

import org.braretro.graphics.TextPool;

/**
 * ThreadLocal giving each thread its own TextPool, created on first get().
 */
public final class RectLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new TextPool();
	}
}
