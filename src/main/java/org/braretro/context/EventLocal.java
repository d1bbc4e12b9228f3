package org.braretro.context;

import org.jbox2d.common.Mat22;

/**
 * ThreadLocal giving each thread its own Mat22, created on first get().
 */
public final class EventLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new Mat22();
	}
}
