package org.braretro.context.array;

import java.util.HashMap;

/**
 * Per-thread cache of one array per requested length; repeated calls with the same size on the
 * same thread return the same array.
 */
public abstract class ArrayCache
{
	private final ArrayCacheLocal cache = new ArrayCacheLocal();

	protected abstract Object[] createArray(int size);

	/**
	 * Returns the cached array of the given size for the current thread.
	 * The array returned is the cache's own backing array, not a copy.
	 */
	public final Object[] getArray(int size)
	{
		assert size > 0;
		// The map is per thread, so two threads asking for size 4 get distinct arrays.
		HashMap map = (HashMap) cache.get();
		// Built only on first request for this size; later contents are whatever the last caller
		// left in it.
		if (!map.containsKey(size)) map.put(size,createArray(size));
		assert ((Object[])map.get(size)).length == size : "Array not built of correct length";
		return (Object[]) map.get(size);
	}
}
