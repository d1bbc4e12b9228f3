package org.braretro.context;

import org.braretro.render.FrameBuffer;

/**
 * ThreadLocal giving each thread its own FrameBuffer, created on first get().
 */
public final class ListenerLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new FrameBuffer();
	}
}
