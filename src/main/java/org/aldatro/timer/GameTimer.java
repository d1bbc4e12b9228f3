/*
 * Each timer accumulates elapsed milliseconds against one shared clock, which updateAll()
 * refreshes once per engine frame. create() numbers each timer from timerCount and registers it in
 * the static timers table. updateAll() skips released or unstarted timers and adds each timer's
 * delta to elapsed unless it is paused. start, pause and resume read that shared clock, so their
 * values date from the last updateAll().
 */
package org.aldatro.timer;

import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Timer advanced by the engine loop; all registered timers are updated by
 * updateAll().
 */
public final class GameTimer {

	private boolean started;
	private boolean paused;
	private boolean released;
	public boolean usesFixedDelta;
	public long fixedDelta;
	private long startTime = 0, lastTick = 0, elapsed = 0, duration = 0;
	public boolean expired;

	private static long currentTime = System.currentTimeMillis();
	public static Hashtable timers = new Hashtable();

	private int timerId;

	private GameTimer() {
	}

	public static GameTimer create() {
		GameTimer timer = new GameTimer();

		timerCount++;
		timer.timerId = timerCount;
		timers.put(timer.timerId, timer);

		return timer;
	}

	public final void start() {
		started = true;
		// Uses the shared clock, which starts at the time the class loads, so a timer started
		// before the first updateAll() counts from then.
		startTime = lastTick = currentTime;
		elapsed = 0;
		paused = false;
	}

	public final void pause() {
		if (!paused) {
			paused = true;

			if (started) {
				// Pausing banks the time since the last tick; resume then restarts counting from
				// the current clock.
				elapsed += currentTime - lastTick;
			}
		}
	}

	public final void resume() {
		if (paused) {
			paused = false;
			lastTick = currentTime;
		}
	}

	public final long getElapsed() {
		if (released) {
			Log.e("aldatro", "GameTimer.getLapseTime():timer already released!");
			return 0;
		}
		return elapsed;
	}

	public final void release() {
		if (released) {
			Log.e("aldatro", "GameTimer.release():timer already released!");
			return;
		}
		released = true;
		// Integer.valueOf matches the autoboxed key put in by create().
		timers.remove(Integer.valueOf(timerId));
	}

	public static void updateAll() {
		currentTime = System.currentTimeMillis();
		for (Enumeration e = timers.elements(); e.hasMoreElements();) {

			GameTimer timer = (GameTimer) e.nextElement();
			if (timer.released)
				continue;

			if (!timer.started)
				continue;
			// Example: lastTick 1000 and clock 1070 give a delta of 70, unless usesFixedDelta
			// substitutes fixedDelta. lastTick advances even while paused.
			long delta = !timer.usesFixedDelta ? (currentTime - timer.lastTick)
					: timer.fixedDelta;
			timer.lastTick = currentTime;

			if (!timer.paused) {
				timer.elapsed += delta;

				if (timer.elapsed >= timer.duration) {
					timer.expired = true;
					continue;
				}

			}

		}
	}

	public static int timerCount;
}
