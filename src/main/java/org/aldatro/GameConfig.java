/*
 * Holds two global, mutable settings: a buffer size and a count limit.
 */
package org.aldatro;

public final class GameConfig
{
	public static int bufferSize = 512;

	public static int maxCount = Integer.MAX_VALUE;
}
