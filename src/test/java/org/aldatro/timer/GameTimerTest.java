/*
 * Tests GameTimer, whose timers advance only when the static updateAll() runs; tick() sleeps and
 * then calls it. Covers paused spans, fixed steps, release, which resets a timer and drops it from
 * timers, and a class copy whose shared clock has never been updated.
 */
package org.aldatro.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTimerTest {

	private static void tick(long sleepMs) throws InterruptedException {
		Thread.sleep(sleepMs);
		GameTimer.updateAll();
	}

	@Test
	public void pausedSpanIsLeftOutOfElapsedTime() throws InterruptedException {
		// Updating first makes the shared clock read the present before the timer starts.
		GameTimer.updateAll();
		GameTimer timer = GameTimer.create();
		timer.start();
		tick(60);
		long running = timer.getElapsed();
		assertTrue(running >= 60);

		timer.pause();
		tick(80);
		tick(80);
		// Two ticks while paused leave the elapsed time unchanged.
		assertEquals(running, timer.getElapsed());

		timer.resume();
		tick(60);
		long after = timer.getElapsed();
		assertTrue(after >= running + 60);
		// The two paused ticks total 160 ms, so if they were counted, after would reach at least
		// running + 220, above this bound of running + 210.
		assertTrue("paused time counted", after < running + 60 + 150);
		timer.release();
	}

	@Test
	public void fixedDeltaAddsTheSameStepEachUpdateAndExpires() {
		GameTimer timer = GameTimer.create();
		timer.usesFixedDelta = true;
		// Each updateAll adds 40 ms: two updates give 80.
		timer.fixedDelta = 40;
		timer.start();
		GameTimer.updateAll();
		GameTimer.updateAll();
		assertEquals(80, timer.getElapsed());
		assertTrue(timer.expired);
		timer.release();
		assertEquals(0, timer.getElapsed());
		assertTrue(!GameTimer.timers.contains(timer));
	}

	@Test
	public void aTimerStartedBeforeTheFirstUpdateCountsFromWhenTheClassLoaded() throws Exception {
		// A fresh copy of the class, whose shared clock no update has set yet.
		final String name = GameTimer.class.getName();
		// The child loader defines GameTimer itself from these bytes and leaves every other class
		// to its parent, so the copy's static state starts empty.
		final byte[] bytes = Files.readAllBytes(
				Paths.get(GameTimer.class.getResource("GameTimer.class").toURI()));
		ClassLoader fresh = new ClassLoader(GameTimer.class.getClassLoader()) {
			@Override
			protected synchronized Class<?> loadClass(String className, boolean resolve)
					throws ClassNotFoundException {
				if (!className.equals(name))
					return super.loadClass(className, resolve);
				Class<?> loaded = findLoadedClass(className);
				return loaded != null ? loaded : defineClass(className, bytes, 0, bytes.length);
			}
		};
		Class<?> copy = fresh.loadClass(name);
		Object timer = copy.getMethod("create").invoke(null);
		copy.getMethod("start").invoke(timer);
		copy.getMethod("updateAll").invoke(null);
		long elapsed = (Long) copy.getMethod("getElapsed").invoke(timer);
		// The bound holds when counting starts from the copy's class load, which happened just
		// before.
		assertTrue("elapsed " + elapsed, elapsed < 10000);
	}
}
