/*
 * Tests the engine's running loop. All tests share one GameEngine that start() creates on first
 * use and binds to a SurfaceView. Its holder is a proxy: lockCanvas passes LoopGate and returns a
 * canvas over frame, and unlockCanvasAndPost copies frame into posted and counts it in frames. The
 * test thread keeps pace with the loop thread only by waiting for that count to grow. Pixels are
 * then read from posted at logical coordinates scaled by GameEngine.scaleX and scaleY. Each test
 * must call start() first, because hold() closes the gate after every test and only start() opens
 * it again.
 */
package org.aldatro.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.aldatro.camera.InputHandler;
import org.aldatro.effect.Effect;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.fade.FadeAnimation;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.scene.overlay.ArrayCacheHolder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * One engine runs its loop on an activity for all tests here (the engine is a single instance);
 * its surface posts each frame into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameEngineTest {

	/**
	 * Null until the first start(); after that it is kept for the whole class.
	 */
	static GameEngine engine;
	static SurfaceView surface;
	static Bitmap frame;
	/**
	 * Written in the holder's callbacks and read by the waiting test thread, hence volatile.
	 */
	static volatile Bitmap posted;
	static volatile int frames;

	static GameEngine start() {
		// Reopens the gate that hold() closed after the previous test; without it the loop would
		// stay parked in lockCanvas and waitFrames would time out.
		LoopGate.open();
		if (engine == null) {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			GameEngine.create(activity);
			engine = GameEngine.getInstance();
			engine.setupLayout();
			// Sized from the engine's screen size; every lockCanvas wraps this same bitmap in a
			// new Canvas.
			frame = Bitmap.createBitmap(GameEngine.getScreenWidth(), GameEngine.getScreenHeight(),
					Bitmap.Config.ARGB_8888);
			// Only lockCanvas and unlockCanvasAndPost do anything here; any other call on the
			// holder returns null.
			final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
					SurfaceHolder.class.getClassLoader(), new Class[] { SurfaceHolder.class },
					(proxy, method, args) -> {
						if (method.getName().equals("lockCanvas")) {
							// Blocks while the gate is closed, so a held loop stops before it
							// draws anything.
							LoopGate.pass();
							return new Canvas(frame);
						}
						if (method.getName().equals("unlockCanvasAndPost")) {
							// Copying lets posted keep the finished frame while the next frame is
							// drawn into frame.
							posted = frame.copy(Bitmap.Config.ARGB_8888, false);
							frames++;
						}
						return null;
					});
			surface = new SurfaceView(activity) {
				@Override
				public SurfaceHolder getHolder() {
					return holder;
				}
			};
			engine.bindSurface(surface);
			// Starts the loop that runs on engine.thread; LoopGate.end calls the same toggle to
			// stop it.
			engine.toggleRunning();
		}
		return engine;
	}

	/** Holds the loop until the next test starts, while Robolectric resets between tests. */
	@After
	public void hold() throws InterruptedException {
		if (engine != null) {
			// Returns once the loop waits at lockCanvas or has ended.
			LoopGate.close(engine.thread);
		}
	}

	/** Stops the loop and drops the single instance, so later tests may create their own. */
	@AfterClass
	public static void stop() throws ReflectiveOperationException, InterruptedException {
		LoopGate.end(engine);
	}

	static void waitFrames(int n) throws InterruptedException {
		// Counts from the present: with frames at 10, waitFrames(2) returns at 12, so at least one
		// whole frame began after the call.
		int until = frames + n;
		// After 10 seconds without enough frames the assertion fails instead of hanging the run.
		long end = System.currentTimeMillis() + 10000;
		while (frames < until) {
			assertTrue("the loop stopped posting frames", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	static void show(Scene scene) throws InterruptedException {
		engine.setNextScene(scene);
		waitFrames(2);
		assertSame(scene, engine.getCurrentScene());
	}

	/** Screen pixel of the last frame at logical coordinates. */
	static int pixel(float x, float y) {
		// For example, if scaleX were 1.5, logical x 200 would read screen column 300.
		return posted.getPixel((int) (x * GameEngine.scaleX), (int) (y * GameEngine.scaleY));
	}

	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// MotionEvent takes screen pixels, so logical points are scaled just as pixel() scales
		// them.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * GameEngine.scaleX,
				y * GameEngine.scaleY, 0);
		engine.onTouch(surface, e);
		e.recycle();
	}

	static void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFrames(2);
	}

	/** A filled box that counts its updates, logs its touches and fires its click event. */
	static class Box extends InputHandler {
		/**
		 * The clicked box is the event's data and the MotionEvent its first parameter.
		 */
		final PooledEvent clickEvent = new PooledEvent(clickEventId);
		final int color;
		final String name;
		final StringBuffer log;
		/**
		 * Incremented from update() by the loop and read by the test thread.
		 */
		volatile int updates;

		Box(String name, StringBuffer log, int color, float x, float y, float w, float h) {
			this.name = name;
			this.log = log;
			this.color = color;
			setX(x);
			setY(y);
			setWidth(w);
			setHeight(h);
		}

		@Override
		protected void update() {
			updates++;
		}

		@Override
		protected void draw(Canvas canvas) {
			paint.setColor(color);
			canvas.drawRect(getScreenX(), getScreenY(), getScreenX() + getWidth(),
					getScreenY() + getHeight(), paint);
		}

		@Override
		protected boolean onTouchUp(MotionEvent e) {
			log.append(name).append(' ');
			clickEvent.params[0] = e;
			clickEvent.happen(this);
			return true;
		}
	}

	@Test
	public void loopUpdatesDrawsRoutesTapsAndPauses() throws InterruptedException {
		start();
		StringBuffer log = new StringBuffer();
		Scene scene = new Scene();
		scene.setBackgroundColor(Color.BLUE);
		InputHandler panel = new InputHandler();
		panel.setX(100);
		panel.setY(50);
		scene.addChild(panel);
		Box box = new Box("box", log, Color.RED, 100, 100, 200, 100);
		// With both centre flags, (100, 100) is the box's centre; added to the panel's (100, 50),
		// the box spans x 100..300 and y 100..200.
		box.setAnchor(InputHandler.HCENTER | InputHandler.VCENTER);
		panel.addChild(box);
		List<Object> clicked = new CopyOnWriteArrayList<Object>();
		box.clickEvent.addListener(e -> {
			// The listener checks the type before reading params[0] as a MotionEvent.
			if (e.getEventType() == InputHandler.clickEventId) {
				clicked.add(e.getData());
				clicked.add(((MotionEvent) e.params[0]).getAction());
			}
		});
		show(scene);

		// Only a count that grows across two frames shows that the loop calls update().
		int updates = box.updates;
		waitFrames(2);
		assertTrue(box.updates > updates);
		// the box is centred on (200, 150) of the logical screen, the scene blue around it
		assertEquals(Color.RED, pixel(200, 150));
		assertEquals(Color.RED, pixel(105, 105));
		assertEquals(Color.BLUE, pixel(95, 150));
		assertEquals(Color.BLUE, pixel(500, 300));

		// (150, 190) lies inside the box's lower left; the later tap at (500, 300) misses it and
		// adds nothing to the log.
		tap(150, 190);
		assertEquals("box ", log.toString());
		assertEquals(2, clicked.size());
		assertSame(box, clicked.get(0));
		assertEquals(MotionEvent.ACTION_UP, clicked.get(1));
		tap(500, 300);
		assertEquals("box ", log.toString());

		engine.pauseGame();
		waitFrames(2);
		// While paused, the pixel at (20, 20), blue before, reads white.
		assertEquals(Color.WHITE, pixel(20, 20));
		// The down alone keeps the game paused; the up resumes it, and the box does not get that
		// up even though it lands on the box's centre.
		touch(MotionEvent.ACTION_DOWN, 200, 150);
		waitFrames(2);
		assertEquals(Color.WHITE, pixel(20, 20));
		touch(MotionEvent.ACTION_UP, 200, 150);
		waitFrames(2);
		assertEquals(Color.BLUE, pixel(20, 20));
		assertEquals(Color.RED, pixel(200, 150));
		assertEquals("the resuming touch is not a tap", "box ", log.toString());
	}

	@Test
	public void eventsArePooledCopiesAndAnInactiveEventStopsLaterListeners()
			throws InterruptedException {
		start();
		StringBuffer log = new StringBuffer();
		PooledEvent prototype = new PooledEvent(7);
		AtomicReference<String> fire = new AtomicReference<String>();
		// fired from the loop thread, as the game's nodes fire events
		Scene scene = new Scene() {
			@Override
			protected void update() {
				String data = fire.getAndSet(null);
				if (data != null) {
					// The first firing carries "p" and the second null, so the log shows which
					// params each copy held.
					prototype.params[0] = data.equals("1") ? "p" : null;
					prototype.happen(data);
				}
			}
		};
		List<PooledEvent> seen = new CopyOnWriteArrayList<PooledEvent>();
		class Listener extends InputHandler implements EventListener {
			final String name;
			final boolean stop;

			Listener(String name, boolean stop) {
				this.name = name;
				this.stop = stop;
			}

			@Override
			public void handleEvent(PooledEvent e) {
				log.append(name).append(e.getData()).append(e.params[0]).append(' ');
				seen.add(e);
				// b sets active to false, which keeps c from hearing either event; off is skipped
				// because it is disabled.
				e.active = !stop;
			}
		}
		Listener off = new Listener("off", false);
		off.setEnabled(false);
		prototype.addListener(new Listener("a", false));
		prototype.addListener(off);
		prototype.addListener(new Listener("b", true));
		prototype.addListener(new Listener("c", false));
		show(scene);

		fire.set("1");
		waitFrames(2);
		// The listeners saw "p" (a1p in the log), yet the prototype's own parameter is null again
		// after happen.
		assertEquals(null, prototype.params[0]);
		fire.set("2");
		waitFrames(2);
		assertEquals("a1p b1p a2null b2null ", log.toString());
		// seen holds a's copy of event 1, b's copy of event 1, then a's copy of event 2.
		PooledEvent copy = seen.get(0);
		assertNotSame(prototype, copy);
		assertSame("a recycled copy is taken again", copy, seen.get(2));
		// The reused copy's data no longer holds "2" once it has gone back to the pool.
		assertEquals(null, copy.getData());
	}

	@Test
	public void aTouchGoesToTheTopmostEnabledTouchableNodeUnderIt() throws InterruptedException {
		start();
		StringBuffer log = new StringBuffer();
		Scene scene = new Scene();
		Box low = new Box("low", log, Color.GREEN, 0, 0, 300, 300);
		Box high = new Box("high", log, Color.RED, 100, 100, 100, 100);
		// children of high, covering it
		Box off = new Box("off", log, Color.GRAY, 0, 0, 100, 100);
		Box untouchable = new Box("untouchable", log, Color.GRAY, 0, 0, 100, 100);
		InputHandler group = new InputHandler();
		Box inGroup = new Box("group", log, Color.YELLOW, 250, 250, 40, 40);
		// high is added before low, so only its z-order of 5 puts it above low.
		scene.addChild(high);
		scene.addChild(low);
		scene.addChild(group);
		group.addChild(inGroup);
		high.addChild(off);
		high.addChild(untouchable);
		high.setZOrder(5);
		// off and untouchable cover high completely, yet a tap at (150, 150) still reaches high
		// because neither of them may take it.
		off.setEnabled(false);
		untouchable.setTouchable(false);
		show(scene);

		tap(150, 150);
		tap(50, 50);
		// inGroup, at 250..290, overlaps low (0..300); the group was added after low and takes the
		// tap.
		tap(260, 260);
		// (400, 350) lies outside every box, so nothing is logged.
		tap(400, 350);
		assertEquals("high low group ", log.toString());
	}

	/** An overlay that logs its callbacks. */
	static class Logged extends ArrayCacheHolder {
		final String name;
		final StringBuffer log;

		Logged(String name, StringBuffer log) {
			this.name = name;
			this.log = log;
		}

		@Override
		protected void load() {
			log.append(name).append(".load ");
		}

		@Override
		protected void release() {
			// The base release runs before the name is logged.
			super.release();
			log.append(name).append(".release ");
		}

		@Override
		protected void onEnter() {
			log.append(name).append(".enter ");
		}

		@Override
		protected void onExit() {
			log.append(name).append(".exit ");
		}
	}

	/** A plain scene logging like Logged. */
	static Scene plain(String name, StringBuffer log) {
		return new Scene() {
			@Override
			protected void load() {
				log.append(name).append(".load ");
			}

			@Override
			protected void release() {
				super.release();
				log.append(name).append(".release ");
			}

			@Override
			protected void onEnter() {
				log.append(name).append(".enter ");
			}

			@Override
			protected void onExit() {
				log.append(name).append(".exit ");
			}
		};
	}

	@Test
	public void sceneSwitchPreparesEntersAndDisposesInTheEnginesOrder()
			throws InterruptedException {
		start();
		StringBuffer log = new StringBuffer();
		Scene a = plain("a", log);
		Scene b = plain("b", log);
		Logged overlay = new Logged("o", log);
		show(a);
		// Clears a's own load and enter, so only the switch itself is logged.
		log.setLength(0);
		show(b);
		assertEquals("a.exit a.release b.load b.enter ", log.toString());

		log.setLength(0);
		// b exits but is not released under the overlay; back on b, it enters again with no load.
		show(overlay);
		show(b);
		assertEquals("the scene under an overlay is kept", "b.exit o.enter o.exit b.enter ",
				log.toString());

		log.setLength(0);
		show(a);
		// b is released now because a plain scene replaces it.
		assertEquals("b.exit b.release a.load a.enter ", log.toString());
	}

	static class Plain extends Effect {
		@Override
		public void update() {
		}
	}

	@Test
	public void effectsDrawIntoTheirOwnPooledBufferUntilTheyReleaseIt() {
		start();
		Effect first = new Plain();
		Effect second = new Plain();
		Canvas canvas = first.getBuffer();
		assertSame("a held buffer is reused", canvas, first.getBuffer());
		assertNotSame(canvas, second.getBuffer());
		// Both buffers are handed back before the test ends.
		first.releaseBuffer();
		second.releaseBuffer();
	}

	@Test
	public void aFadeWithNoDirectionYetNeitherMovesNorFinishes() throws InterruptedException {
		start();
		FadeAnimation fade = new FadeAnimation();
		fade.start();
		waitFrames(2);
		// Called directly on the test thread once the loop has posted two frames.
		fade.update();
		assertFalse(fade.isFinished());
	}
}
