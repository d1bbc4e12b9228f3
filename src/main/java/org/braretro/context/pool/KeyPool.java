package org.braretro.context.pool;

import org.jbox2d.dynamics.TimeStep;

/**
 * Pool handing out TimeStep instances per thread.
 */
public final class KeyPool extends ObjectPool
{
	protected final Object createItem()
	{
		return new TimeStep();
	}
}
