package org.braretro.context;

import org.braretro.graphics.math.MatrixCache;
import org.braretro.graphics.math.VectorCache;
import org.jbox2d.collision.Distance;

/**
 * Per-thread access to a ContextState; each thread lazily gets its own caches on first call, so
 * values are never shared across threads.
 */
public final class ThreadContext
{
	private static final ContextLocal local = new ContextLocal();

	public static final MatrixCache getPrimary(){return ((ContextState)local.get()).primary;}
	public static final VectorCache getSecondary(){return ((ContextState)local.get()).secondary;}
	public static final Distance getTertiary(){return ((ContextState)local.get()).tertiary;}
}
