package org.aldatro.timer.anim;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

import org.aldatro.timer.GameEngine;

/**
 * The clip table and picture list, read once at start-up. Both files are big-endian shorts:
 * pic.bin holds a count and that many UTF paths; data.bin a group count, then for each group a
 * clip count, then for each clip its trigger frame (-1 for none), a frame count and, per frame,
 * picture index, duration in ms, dx, dy.
 */
public final class AnimationData {

	/** Picture paths, opened through GameEngine.openAsset. */
	public static String[] pictures;
	/** clips[group][index] = {trigger, then pic, ms, dx, dy for each frame}. */
	public static short[][][] clips;

	public static void load(String data, String pic) {
		try {
			DataInputStream in = new DataInputStream(GameEngine.getInstance().openAsset(pic));
			// Counts are signed shorts. A count above 32767 reads as negative, and the allocation
			// then throws NegativeArraySizeException, which is not caught here.
			pictures = new String[in.readShort()];
			for (int i = 0; i < pictures.length; i++) {
				pictures[i] = in.readUTF();
			}
			in.close();
			in = new DataInputStream(GameEngine.getInstance().openAsset(data));
			clips = new short[in.readShort()][][];
			for (int g = 0; g < clips.length; g++) {
				clips[g] = new short[in.readShort()][];
				for (int c = 0; c < clips[g].length; c++) {
					short trigger = in.readShort();
					// Each frame is four shorts after the trigger, so 3 frames make a clip of 1 +
					// 12 = 13 shorts.
					short[] clip = new short[1 + 4 * in.readShort()];
					clip[0] = trigger;
					for (int i = 1; i < clip.length; i++) {
						clip[i] = in.readShort();
					}
					clips[g][c] = clip;
				}
			}
			in.close();
		} catch (IOException e) {
			// A read failure is only logged. Fields assigned before it keep their new values.
			Log.e("aldatro", "AnimationData.load(): " + e);
		}
	}
}
