/*
 * Per-thread bundle of a MatrixCache, VectorCache and Distance, reached through ThreadContext.
 */
package org.braretro.context;

import org.braretro.graphics.math.MatrixCache;
import org.braretro.graphics.math.VectorCache;
import org.jbox2d.collision.Distance;

final class ContextState
{
	public final MatrixCache matrixCache = new MatrixCache();
	public final VectorCache vectorCache = new VectorCache();
	public final Distance distance = new Distance();
}
