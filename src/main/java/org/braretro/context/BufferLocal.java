/*
 * Gives each thread its own RenderCache, created on first get().
 */
package org.braretro.context;

import org.braretro.graphics.RenderCache;

public final class BufferLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new RenderCache();
	}
}
