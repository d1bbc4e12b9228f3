package org.braretro.context;

import org.braretro.media.ImageLoader;

/**
 * ThreadLocal giving each thread its own ImageLoader, created on first get().
 */
public final class EventLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new ImageLoader();
	}
}
