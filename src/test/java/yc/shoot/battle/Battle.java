package yc.shoot.battle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Enumeration;
import java.util.LinkedList;

import org.aldatro.camera.InputHandler;
import org.aldatro.camera.SceneManager;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.music.MusicController;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.SceneController;
import yc.shoot.sprite.EnemyWalker;

/**
 * Test host of a battle: starts the game as the activity does, builds a level through
 * SceneController as the level grid does, and runs the engine's frame steps one by one on the
 * fake clock (timers, queued touches and updates, events, drawing).
 */
final class Battle {

	static SceneManager manager;
	static SurfaceView surface;
	/**
	 * Sized as the manager at 640 x 384, so each frame draws the whole scene into this bitmap.
	 */
	static final Bitmap frame = Bitmap.createBitmap(640, 384, Bitmap.Config.ARGB_8888);
	static Scene shown;

	/** Opens level (0-based) of stage as a tap on the level grid does. */
	static Stage open(int stage, int level) throws Exception {
		// The engine is made once per process; later tests reuse it and its activity.
		if (GameEngine.getInstance() == null) {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			GameEngine.create(activity);
		}
		// Another test may have made the engine without the game's layout.
		if (!GameEngine.useScreenSize) {
			GameEngine.getInstance().setupLayout();
		}
		// Every sound source reports a 1000 ms clip with no preparation delay, so players can be
		// made for raw sounds.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A surface bound to an older context is replaced when the engine's context changes.
		if (surface == null || surface.getContext() != GameEngine.getInstance().getContext()) {
			surface = new SurfaceView(GameEngine.getInstance().getContext());
			GameEngine.getInstance().bindSurface(surface);
			GameEngine.getInstance().surfaceHolder = null;
		}
		if (GameDirector.instance == null) {
			new GameDirector();
		}
		manager = new SceneManager();
		manager.setWidth(640);
		manager.setHeight(384);
		MusicController.playing = false;
		GameState.stage = stage;
		GameState.level = level;
		// Unlocked here so the controller opens the level whatever earlier tests or the save left.
		GameState.levelUnlocked[stage][level] = true;
		// The controller queues the level as the engine's next scene, and switchScene then shows
		// it.
		SceneController controller = new SceneController(GameDirector.instance, 3);
		controller.reset();
		controller.release();
		switchScene();
		return Stage.getInstance();
	}

	/** The engine's scene switch, as its loop does it. */
	static void switchScene() {
		GameEngine engine = GameEngine.getInstance();
		Scene next = engine.nextScene;
		if (next != null) {
			// Cleared before prepare, so a scene that prepare itself queues is kept for the next
			// frame.
			engine.nextScene = null;
			// The old scene leaves the manager and is disposed before the new one is attached.
			if (shown != null) {
				manager.detachScene(shown);
				shown.dispose();
			}
			next.prepare();
			engine.currentScene = next;
			manager.attachScene(next);
			shown = next;
		}
	}

	/** One frame after ms of play. */
	static void frame(long ms) throws Exception {
		// every timer and clip advances by ms, whatever the real time
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		for (Enumeration e = GameTimer.timers.elements(); e.hasMoreElements();) {
			GameTimer timer = (GameTimer) e.nextElement();
			// With a fixed delta every timer steps by exactly ms, however long the test takes in
			// real time.
			timer.usesFixedDelta = true;
			timer.fixedDelta = ms;
		}
		// The order is timers, then the scene switch, then updates, then queued events, then
		// drawing.
		GameTimer.updateAll();
		switchScene();
		manager.update();
		// The engine keeps its queue private, so it is read by reflection.
		Field f = GameEngine.class.getDeclaredField("messageQueue");
		f.setAccessible(true);
		LinkedList queue = (LinkedList) f.get(GameEngine.getInstance());
		while (queue.size() > 0) {
			PooledEvent msg = (PooledEvent) queue.poll();
			if (msg.getListeners() != null) {
				for (Enumeration e = msg.getListeners().elements(); e.hasMoreElements();) {
					EventListener l = (EventListener) e.nextElement();
					// Disabled input handlers are skipped.
					if (l instanceof InputHandler && !((InputHandler) l).isEnabled()) {
						continue;
					}
					l.handleEvent(msg);
					// A listener that deactivates the event keeps it from the listeners after it.
					if (!msg.active) {
						break;
					}
				}
			}
			// Each event is recycled whether or not anyone handled it.
			msg.recycle();
		}
		manager.draw(new Canvas(frame));
		// Touches still pending after this frame are dropped.
		InputHandler.clearPending();
	}

	static void frames(int n, long ms) throws Exception {
		for (int i = 0; i < n; i++) {
			frame(ms);
		}
	}

	/** A tap at logical x, y through the engine's touch listener, then a frame. */
	static void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame(30);
	}

	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Logical coordinates are scaled to screen pixels, which the engine scales back.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * GameEngine.scaleX,
				y * GameEngine.scaleY, 0);
		GameEngine.getInstance().onTouch(surface, e);
		e.recycle();
	}

	/** The sprites of the bodies in the stage's world that are of the given class. */
	static <T> java.util.List<T> sprites(Stage s, Class<T> kind) throws Exception {
		// The world field is private to PhysicsModel.
		Field f = yc.shoot.physics.PhysicsModel.class.getDeclaredField("world");
		f.setAccessible(true);
		java.util.List<T> list = new java.util.ArrayList<T>();
		for (org.jbox2d.dynamics.Body b = ((org.jbox2d.dynamics.World) f.get(s.world.physics))
				.getBodyList(); b != null; b = b.getNext()) {
			if (kind.isInstance(b.getUserData())) {
				list.add(kind.cast(b.getUserData()));
			}
		}
		return list;
	}

	/** Frames in which every zombie dies as it comes, until done says so. */
	static void playUntil(Stage s, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 600 frames of 100 ms, one minute of play, before done must hold.
		for (int i = 0; i < 600 && !done.call(); i++) {
			// Iterates over a copy, so hits that change the map do not disturb the loop.
			for (Object z : s.logic.enemies.items.values().toArray()) {
				((EnemyWalker) z).takeHit(100000);
			}
			frame(100);
		}
		assertTrue(done.call());
	}

	/** Presses the centre of a button or node. */
	static void press(InputHandler node) throws Exception {
		tap(node.getCenterX(), node.getCenterY());
	}
}
