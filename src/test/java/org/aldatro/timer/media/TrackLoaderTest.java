/*
 * Loads the animation and UI form data from asset files before each test. Checks that every clip
 * group and index listed here loads with all its pictures present, releasing each clip once
 * checked. Also checks that every UI form rectangle fits the 640x384 screen.
 */
package org.aldatro.timer.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.anim.AnimationData;
import org.aldatro.timer.form.UiForm;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackLoaderTest {

	/** {group, clips loaded} for every TrackLoader call in the game (groups 0-12 are enemy kinds). */
	private static final int[][] LOADED = { { 13, 3 }, { 14, 3 }, { 17, 6 }, { 22, 2 }, { 30, 1 }, { 31, 1 },
			{ 34, 11 }, { 35, 6 }, { 36, 13 }, { 37, 35 }, { 38, 12 }, { 39, 11 }, { 41, 5 }, { 43, 26 }, { 44, 14 },
			{ 45, 3 }, { 46, 3 }, { 47, 3 }, { 49, 3 }, { 50, 4 }, { 51, 4 }, { 52, 5 }, { 53, 5 }, { 54, 5 },
			{ 55, 48 }, { 56, 2 }, { 57, 2 }, { 59, 3 }, { 60, 17 } };

	@Before
	public void loadData() {
		if (GameEngine.getInstance() == null) {
			// get() without setup() creates the activity without running its lifecycle.
			GameEngine.create(Robolectric.buildActivity(Activity.class).get());
		}
		AnimationData.load("anim/data.bin", "anim/pic.bin");
		UiForm.load("anim/uiform.bin");
	}

	private static void loadAll(int group, int count) {
		for (int i = 0; i < count; i++) {
			MusicTrack clip = TrackLoader.load(group, i);
			for (int f = 0; f < clip.pictures.length; f++) {
				assertNotNull(group + "," + i, clip.pictures[f]);
			}
			clip.release();
		}
	}

	@Test
	public void everyClipTheGameLoadsIsShipped() {
		for (int kind = 0; kind <= 12; kind++) {
			// Each of the groups 0 to 12 has 11 clips.
			loadAll(kind, 11);
		}
		for (int[] g : LOADED) {
			loadAll(g[0], g[1]);
		}
		assertTrue(TrackLoader.load(59, 0).triggerFrame >= 0);
	}

	@Test
	public void everyLayoutRectLiesInsideTheScreen() {
		for (int form = 0; form < UiForm.forms.length; form++) {
			for (short[] r : UiForm.forms[form]) {
				// A rect is read as {x, y, width, height}: x 600 with width 40 ends exactly at 640
				// and passes; width 41 would fail.
				assertTrue(r[0] >= 0 && r[1] >= 0 && r[0] + r[2] <= 640 && r[1] + r[3] <= 384);
			}
		}
	}
}
