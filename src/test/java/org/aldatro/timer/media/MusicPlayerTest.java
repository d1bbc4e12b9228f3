/*
 * Tests MusicPlayer frame timing. clip() builds three 1x1 pictures, red, green and blue, each
 * lasting 100 ms. shown() draws the player into a 1x1 bitmap to read which picture is on screen.
 * Time moves only when the test advances ShadowSystemClock.
 */
package org.aldatro.timer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicPlayerTest {

	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

	private static MusicTrack clip() {
		Bitmap[] pictures = new Bitmap[3];
		for (int i = 0; i < 3; i++) {
			pictures[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			pictures[i].eraseColor(COLORS[i]);
		}
		// The frames span 0..100, 100..200 and 200..300 ms.
		return new MusicTrack(pictures, new int[] { 100, 100, 100 }, new short[6], -1);
	}

	private static int shown(MusicPlayer player) {
		Bitmap screen = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		player.draw(new Canvas(screen), new Paint(), 0, 0);
		return screen.getPixel(0, 0);
	}

	private static void advance(long ms) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	@Test
	public void oneShotAdvancesByTimeAndHoldsItsLastFrame() {
		MusicPlayer player = new MusicPlayer();
		player.setTrack(clip());
		player.setPlayOnce(true);
		assertEquals(PlayState.Playing, player.getState());
		assertEquals(Color.RED, shown(player));
		// 150 ms falls in the second frame, which is green.
		advance(150);
		assertEquals(Color.GREEN, shown(player));
		assertFalse(player.tick());
		// 150 + 160 = 310 ms passes the 300 ms end, so the clip finishes and holds blue.
		advance(160);
		assertTrue(player.isFinished());
		assertEquals(Color.BLUE, shown(player));
		advance(1000);
		assertEquals(Color.BLUE, shown(player));

		player.setPlayOnce(false);
		// Looping now, 1310 ms comes to 110 ms into the second pass, which is green.
		assertEquals(Color.GREEN, shown(player));
		assertTrue("a loop stays finished after its first pass", player.isFinished());
	}

	@Test
	public void pauseStopsTheClockAndResumeRestartsIt() {
		MusicPlayer player = new MusicPlayer();
		player.setTrack(clip());
		advance(50);
		// 50 ms played; the 500 ms spent paused below do not count.
		player.pause();
		advance(500);
		assertEquals(Color.RED, shown(player));
		assertFalse(player.isFinished());
		player.resume();
		advance(60);
		// 50 + 60 = 110 ms played, which is the green frame.
		assertEquals(Color.GREEN, shown(player));

		player.stop();
		player.resume();
		assertEquals("resume leaves a stopped clip stopped", PlayState.Stop, player.getState());
		player.play();
		// play() starts the clip again from the red frame.
		assertEquals(Color.RED, shown(player));
	}
}
