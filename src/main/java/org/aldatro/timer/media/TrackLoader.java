package org.aldatro.timer.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.anim.AnimationData;

/**
 * Builds clips from AnimationData.
 */
public final class TrackLoader {

	/**
	 * Returns a new clip with its own bitmaps on every call, so each owner can release its copy.
	 */
	public static MusicTrack load(int group, int index) {
		short[] clip = AnimationData.clips[group][index];
		// Four shorts per frame after the trigger, so 13 shorts give 3 frames.
		int frames = (clip.length - 1) / 4;
		Bitmap[] pictures = new Bitmap[frames];
		int[] durations = new int[frames];
		short[] offsets = new short[2 * frames];
		// Each distinct picture is decoded once within this clip. Frames that reuse a picture
		// share one bitmap, while other clips get their own.
		HashMap<Short, Bitmap> decoded = new HashMap<Short, Bitmap>();
		for (int i = 0; i < frames; i++) {
			short pic = clip[1 + 4 * i];
			Bitmap bitmap = decoded.get(pic);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeStream(GameEngine.getInstance().openAsset(AnimationData.pictures[pic]));
				decoded.put(pic, bitmap);
			}
			pictures[i] = bitmap;
			durations[i] = clip[2 + 4 * i];
			offsets[2 * i] = clip[3 + 4 * i];
			offsets[2 * i + 1] = clip[4 + 4 * i];
		}
		return new MusicTrack(pictures, durations, offsets, clip[0]);
	}
}
