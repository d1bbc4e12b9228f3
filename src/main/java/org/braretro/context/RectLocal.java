package org.braretro.context;

import org.jbox2d.collision.shapes.MassData;

/**
 * ThreadLocal giving each thread its own MassData, created on first get().
 */
public final class RectLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new MassData();
	}
}
