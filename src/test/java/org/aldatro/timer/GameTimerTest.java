package org.aldatro.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		GameTimer.updateAll();
		GameTimer timer = GameTimer.create();
		timer.start();
		tick(60);
		long running = timer.getElapsed();
		assertTrue(running >= 60);

		timer.pause();
		tick(80);
		tick(80);
		assertEquals(running, timer.getElapsed());

		timer.resume();
		tick(60);
		long after = timer.getElapsed();
		assertTrue(after >= running + 60);
		assertTrue("paused time counted", after < running + 60 + 150);
		timer.release();
	}

	@Test
	public void fixedDeltaAddsTheSameStepEachUpdateAndExpires() {
		GameTimer timer = GameTimer.create();
		timer.usesFixedDelta = true;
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
}
