/*
 * Gives each thread its own ContextState, created on first get().
 */
package org.braretro.context;

final class ContextLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new ContextState();
	}
}
