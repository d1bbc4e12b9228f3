package org.aldatro.timer.form;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

import org.aldatro.timer.GameEngine;

/**
 * The screens' layout rectangles, read once at start-up. The file is big-endian shorts: a form
 * count, then for each form a rectangle count and x, y, w, h for each rectangle.
 */
public final class UiForm {

	/** forms[form][index] = {x, y, w, h}; read through Layouts.get, which copies. */
	public static short[][][] forms;

	public static void load(String path) {
		try {
			DataInputStream in = new DataInputStream(GameEngine.getInstance().openAsset(path));
			forms = new short[in.readShort()][][];
			for (int f = 0; f < forms.length; f++) {
				// Every rectangle is exactly four shorts, so a form of 2 rectangles takes 1 + 8
				// shorts.
				forms[f] = new short[in.readShort()][4];
				for (int r = 0; r < forms[f].length; r++) {
					for (int i = 0; i < 4; i++) {
						forms[f][r][i] = in.readShort();
					}
				}
			}
			in.close();
		} catch (IOException e) {
			// A failure is only logged; forms keeps whatever was assigned before it.
			Log.e("aldatro", "UiForm.load(): " + e);
		}
	}
}
