package org.braretro.context;

import org.jbox2d.dynamics.TimeStep;

/**
 * ThreadLocal giving each thread its own TimeStep, created on first get().
 */
public final class ListenerLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new TimeStep();
	}
}
