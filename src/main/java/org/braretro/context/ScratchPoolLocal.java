/*
 * Gives each thread its own GlyphPool, created on first get().
 */
package org.braretro.context;

import org.braretro.render.pool.GlyphPool;

public final class ScratchPoolLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new GlyphPool();
	}
}
