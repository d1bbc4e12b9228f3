/*
 * Gives each thread its own Stack; ObjectPool keeps pooled items there.
 */
package org.braretro.context;

import java.util.Stack;

public final class StackLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new Stack();
	}
}
