/*
 * Static access to the calling thread's ContextState. Each getter fetches it from one
 * ContextLocal, creating it on first use, so threads never share these objects.
 */
package org.braretro.context;

import org.braretro.graphics.math.MatrixCache;
import org.braretro.graphics.math.VectorCache;
import org.jbox2d.collision.Distance;

public final class ThreadContext
{
	private static final ContextLocal local = new ContextLocal();

	public static final MatrixCache getMatrixCache(){return ((ContextState)local.get()).matrixCache;}
	public static final VectorCache getVectorCache(){return ((ContextState)local.get()).vectorCache;}
	public static final Distance getDistance(){return ((ContextState)local.get()).distance;}
}
