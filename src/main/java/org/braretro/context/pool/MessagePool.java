package org.braretro.context.pool;

import org.braretro.render.EventStack;

/**
 * Pool handing out EventStack instances per thread.
 */
public final class MessagePool extends ObjectPool
{
	protected final Object createItem()
	{
		return new EventStack();
	}
}
