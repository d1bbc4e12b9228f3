/*
 * Builds cached Boolean arrays with every slot set to false, never null.
 */
package org.braretro.context.array;

public final class BooleanArrayCache extends ArrayCache
{
	protected final Object[] createArray(int size)
	{
		Boolean[] array = new Boolean[size];
		for (int i = 0; i < size; ++i) array[i]=false;
		return array;
	}
}
