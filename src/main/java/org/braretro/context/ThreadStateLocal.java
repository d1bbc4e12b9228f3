package org.braretro.context;

import org.braretro.graphics.PaintCache;

/**
 * ThreadLocal giving each thread its own PaintCache, created on first get().
 */
public final class ThreadStateLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new PaintCache();
	}
}
