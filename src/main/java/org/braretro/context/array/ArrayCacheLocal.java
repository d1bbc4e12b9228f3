/*
 * Per-thread HashMap from array size to cached array, used by ArrayCache.
 */
package org.braretro.context.array;

import java.util.HashMap;

final class ArrayCacheLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new HashMap();
	}
}
