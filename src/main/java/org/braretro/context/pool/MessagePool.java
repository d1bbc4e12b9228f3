package org.braretro.context.pool;

import org.jbox2d.dynamics.Island;

/**
 * Pool handing out Island instances per thread.
 */
public final class MessagePool extends ObjectPool
{
	protected final Object createItem()
	{
		return new Island();
	}
}
