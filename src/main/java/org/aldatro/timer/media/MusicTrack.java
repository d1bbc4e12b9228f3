package org.aldatro.timer.media;

import android.graphics.Bitmap;

/**
 * An animation clip (not sound): a sequence of frames, each a picture shown for a number of
 * milliseconds at an offset from the point the clip is drawn at.
 */
public final class MusicTrack {

	Bitmap[] pictures;
	/** End time of each frame within one pass, in ms. */
	final int[] ends;
	/** dx, dy of each frame. */
	final short[] offsets;
	/** Frame at which the player reports isAtTrigger, or -1. */
	final int triggerFrame;

	MusicTrack(Bitmap[] pictures, int[] durations, short[] offsets, int triggerFrame) {
		this.pictures = pictures;
		this.offsets = offsets;
		this.triggerFrame = triggerFrame;
		ends = new int[durations.length];
		int time = 0;
		for (int i = 0; i < durations.length; i++) {
			// Each frame lasts at least 1 ms, so ends strictly increase: durations 100, 0, 50 give
			// ends 100, 101, 151.
			time += Math.max(1, durations[i]);
			ends[i] = time;
		}
	}

	/**
	 * Size of the first frame's picture, which widgets take as their own; 0 once released.
	 */
	public int getWidth() {
		return pictures == null ? 0 : pictures[0].getWidth();
	}

	public int getHeight() {
		return pictures == null ? 0 : pictures[0].getHeight();
	}

	/**
	 * One pass in ms, which is the last frame's end.
	 */
	final int length() {
		return ends[ends.length - 1];
	}

	/**
	 * Frees the clip's bitmaps; each load made its own, so no other clip shares them.
	 */
	public void release() {
		if (pictures != null) {
			for (int i = 0; i < pictures.length; i++) {
				pictures[i].recycle();
			}
			pictures = null;
		}
	}
}
