package org.aldatro.timer.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * Plays one clip; its frame follows the time elapsed since play, less the time spent paused, so
 * it needs no per-frame update.
 */
public final class MusicPlayer {

	private MusicTrack track;
	private PlayState state = PlayState.Stop;
	/** True plays one pass and holds the last frame; false loops. */
	private boolean once;
	private boolean triggered;
	/** Clock time at which the pass started, while Playing; the pass time reached, otherwise. */
	private long start;
	private long held;
	private int alpha = 255;

	/**
	 * Sets the clip and plays it from its first frame.
	 */
	public void setTrack(MusicTrack track) {
		this.track = track;
		reset();
	}

	/**
	 * Rewinds to the first frame, clears the finished and trigger flags, and plays.
	 */
	public void reset() {
		triggered = false;
		// The pass restarts at time 0, whatever state the player was in.
		start = SystemClock.uptimeMillis();
		state = PlayState.Playing;
	}

	/**
	 * Resumes when paused; restarts a stopped or finished clip.
	 */
	public void play() {
		if (state == PlayState.Pause) {
			resume();
		} else if (state == PlayState.Stop || isFinished()) {
			reset();
		}
	}

	/**
	 * Stops the clock; the current frame is still drawn.
	 */
	public void stop() {
		if (state != PlayState.Stop) {
			// held is taken before the state changes, since time() reads the clock only while
			// Playing.
			held = time();
			state = PlayState.Stop;
		}
	}

	public void pause() {
		if (state == PlayState.Playing) {
			held = time();
			state = PlayState.Pause;
		}
	}

	/**
	 * Acts only on a paused player, so a stopped or finished clip stays as it is.
	 */
	public void resume() {
		if (state == PlayState.Pause) {
			// Shifts start back by the time reached: held 300 at clock 5000 gives start 4700, so
			// the pass goes on from 300.
			start = SystemClock.uptimeMillis() - held;
			state = PlayState.Playing;
		}
	}

	public void setPlayOnce(boolean once) {
		this.once = once;
	}

	public void setAlpha(int alpha) {
		this.alpha = Math.max(0, Math.min(255, alpha));
	}

	public PlayState getState() {
		return state;
	}

	/**
	 * True once a whole pass has played since the clip was last started, whether or not it loops.
	 */
	public boolean isFinished() {
		// Stays true after the first pass until the clip is restarted, since the time keeps
		// growing past the length.
		return track != null && time() >= track.length();
	}

	/**
	 * Frames follow the clock, so this only reports isFinished().
	 */
	public boolean tick() {
		return isFinished();
	}

	public boolean isAtTrigger() {
		// True on every frame drawn at the trigger frame, until trigger() is called.
		return !triggered && track != null && track.triggerFrame >= 0 && frame() == track.triggerFrame;
	}

	/**
	 * Consumes the trigger until the clip is started again.
	 */
	public void trigger() {
		triggered = true;
	}

	public void draw(Canvas canvas, Paint paint, float x, float y) {
		if (track == null || track.pictures == null) {
			return;
		}
		int i = frame();
		int old = paint.getAlpha();
		// Multiplies with the paint's own alpha: paint 128 and player 128 give 64. The paint's
		// alpha is restored afterwards.
		paint.setAlpha(old * alpha / 255);
		canvas.drawBitmap(track.pictures[i], x + track.offsets[2 * i], y + track.offsets[2 * i + 1], paint);
		paint.setAlpha(old);
	}

	private long time() {
		return state == PlayState.Playing ? SystemClock.uptimeMillis() - start : held;
	}

	private int frame() {
		int[] ends = track.ends;
		long t = time();
		if (t >= track.length()) {
			if (once) {
				return ends.length - 1;
			}
			// Example: with ends 100, 250, 300 and t = 320 while looping, t wraps to 20, which is
			// frame 0.
			t %= track.length();
		}
		int i = 0;
		// t is below the last end here, so the search stops inside the array.
		while (t >= ends[i]) {
			i++;
		}
		return i;
	}
}
