package org.aldatro.timer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

/**
 * Holds an engine loop that runs across test methods at its next lockCanvas, from one method's
 * end until the next begins, so that no frame touches Android's classes while Robolectric resets
 * them. The test surfaces' lockCanvas passes through it.
 */
public final class LoopGate {

	/**
	 * Read and written only inside the synchronized static methods, so the class monitor guards
	 * it.
	 */
	private static boolean closed;
	/** The thread held at the gate, if any. */
	private static Thread held;

	/** Called by the loop in lockCanvas: waits there while the gate is closed. */
	public static synchronized void pass() {
		while (closed) {
			// Recorded before waiting, so close() can tell that the loop has arrived.
			held = Thread.currentThread();
			// Wakes close(), which waits on the same monitor.
			LoopGate.class.notifyAll();
			try {
				LoopGate.class.wait();
			} catch (InterruptedException e) {
				// Nothing interrupts the loop; it waits on.
			}
		}
	}

	/** Closes the gate and returns once the loop waits at it (or has ended). */
	public static synchronized void close(Thread loop) throws InterruptedException {
		closed = true;
		long end = System.currentTimeMillis() + 10000;
		// Also returns if the loop has ended, because a dead thread never reaches the gate.
		while (loop.isAlive() && held != loop) {
			assertTrue("the loop did not reach lockCanvas", System.currentTimeMillis() < end);
			// wait releases the monitor, which lets pass() record held.
			LoopGate.class.wait(10);
		}
	}

	/** Lets the loop draw again. */
	public static synchronized void open() {
		closed = false;
		held = null;
		LoopGate.class.notifyAll();
	}

	/**
	 * Stops the engine's loop if it runs, opens the gate so that it ends its frame, waits for it,
	 * and drops the single instance, so later tests may create their own.
	 */
	public static void end(GameEngine engine) throws ReflectiveOperationException,
			InterruptedException {
		if (engine != null) {
			if (engine.thread.isAlive()) {
				engine.toggleRunning();
			}
			// Opened after stopping, so a loop held at the gate can finish its frame; otherwise
			// join would never return.
			open();
			engine.thread.join();
			Field instance = GameEngine.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
