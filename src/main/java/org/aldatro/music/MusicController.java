/*
 * Static music playback state. advance steps currentIndex to the next entry of order and loads a
 * new track into the player only when the track number changes. It sets finished once the last
 * step is reached.
 */
package org.aldatro.music;

import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;

public class MusicController
{
	public static MusicPlayer player;
	public static MusicTrack[] tracks;
	public static int[][] sequences;
	public static String[] names;
	public static boolean playing = false;
	public static int currentTrack;
	public static int pendingTrack = -1;
	public static int[] order;
	public static int currentIndex = 0;
	public static int volume = 0;
	public static boolean switching = false;
	public static short[] buffer = null;
	public static short[] envelope = new short[4];
	public static int lastIndex = 0;
	public static int previousTrack = -1;
	public static boolean changed = false;
	public static boolean finished = false;

	public static void advance()
	{
		if ((playing) && (!switching) && (sequences != null))
		{
			if (currentIndex < sequences.length - 1)
			{
				currentIndex += 1;
				changed = true;
				switching = true;
				previousTrack = currentTrack;
				currentTrack = order[currentIndex];
				// Example: with order {0, 0, 1}, going from index 0 to 1 keeps track 0, so
				// setTrack is skipped.
				if (currentTrack != previousTrack)
				{
					player.setTrack(tracks[currentTrack]);
				}
			}
			else
			{
				finished = true;
			}
		}
	}
}
