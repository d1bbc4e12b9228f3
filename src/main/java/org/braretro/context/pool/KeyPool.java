package org.braretro.context.pool;

import org.braretro.render.FrameBuffer;

/**
 * Pool handing out FrameBuffer instances per thread.
 */
public final class KeyPool extends ObjectPool
{
	protected final Object createItem()
	{
		return new FrameBuffer();
	}
}
