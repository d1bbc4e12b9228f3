package org.braretro.context;

import org.jbox2d.common.Transform;

/**
 * ThreadLocal giving each thread its own Transform, created on first get().
 */
public final class ValueLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new Transform();
	}
}
