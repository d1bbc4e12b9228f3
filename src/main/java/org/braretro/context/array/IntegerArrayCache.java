/*
 * Builds cached Integer arrays whose slots are all left null.
 */
package org.braretro.context.array;

public final class IntegerArrayCache extends ArrayCache
{
	protected final Object[] createArray(int size)
	{
		Integer[] array = new Integer[size];
		return array;
	}
}
