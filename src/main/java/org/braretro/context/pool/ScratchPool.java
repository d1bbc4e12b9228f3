package org.braretro.context.pool;

import org.braretro.render.pool.ObjectStackPool;

/**
 * Pool handing out ObjectStackPool instances per thread.
 */
public final class ScratchPool extends ObjectPool
{
	protected final Object createItem()
	{
		return new ObjectStackPool();
	}
}
