package org.braretro.context.pool;

import org.jbox2d.dynamics.contacts.ContactSolver;

/**
 * Pool handing out ContactSolver instances per thread.
 */
public final class ScratchPool extends ObjectPool
{
	protected final Object createItem()
	{
		return new ContactSolver();
	}
}
