package org.aldatro.camera;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.aldatro.engine.node.Transform;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.scene.Scene;

/**
 * Holds the scene the engine shows: sizes it, enters and leaves it, and passes on frames, drawing,
 * input and pauses. Touches come from the UI thread and are queued for the loop thread.
 */
public final class SceneManager {

	/**
	 * Fired when the game comes back to the foreground and when it goes to the background.
	 */
	public final PooledEvent foreground = new PooledEvent(GameEngine.hashOf("engine.scenemanager.foreground"));
	public final PooledEvent background = new PooledEvent(GameEngine.hashOf("engine.scenemanager.background"));

	private InputHandler scene;
	private int width;
	private int height;
	private final Transform origin = new Transform();

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Makes scene the one shown, sized to the view; its tree enters (onEnter, onShow).
	 */
	public void attachScene(Scene next) {
		InputHandler scene = next;
		this.scene = scene;
		// Sized before layout, because a root's onLayout takes its viewport from its own size.
		scene.setWidth(width);
		scene.setHeight(height);
		scene.layoutTree();
		scene.applyPosition();
		scene.enterTree();
	}

	/**
	 * The scene's tree leaves (onHide, onExit); a scene not shown is ignored.
	 */
	public void detachScene(Scene scene) {
		if (scene != null && scene == this.scene) {
			this.scene.exitTree();
			this.scene = null;
		}
	}

	/**
	 * Dispatches the queued touches, then updates the tree.
	 */
	public void update() {
		// With no scene, queued touches wait; they are neither dispatched nor recycled.
		if (scene == null) {
			return;
		}
		for (;;) {
			MotionEvent e;
			// One event is taken per lock, so the UI thread can queue touches during a dispatch.
			// handled advances so that clearPending recycles only dispatched events.
			synchronized (InputHandler.pending) {
				if (InputHandler.handled >= InputHandler.pending.size()) {
					break;
				}
				e = (MotionEvent) InputHandler.pending.get(InputHandler.handled++);
			}
			// A touch counts as dispatched whether or not the scene takes it.
			scene.dispatchTouch(e);
		}
		scene.updateTree();
	}

	public void draw(Canvas canvas) {
		if (scene != null) {
			origin.set(0, 0, width, height);
			scene.render(canvas, origin);
		}
	}

	/**
	 * Keys go to the tree at once, since the engine consumes the ones the scene does not take.
	 */
	public boolean handleKey(KeyEvent event) {
		// Read once, so a scene detached between the test and the call is not used as null.
		InputHandler s = scene;
		return s != null && s.dispatchKey(event);
	}

	public void handleTouch(MotionEvent event) {
		// A copy, since the caller's event may be recycled once its callback returns. clearPending
		// recycles this copy after it is dispatched.
		InputHandler.pending.add(MotionEvent.obtain(event));
	}

	public void onPause() {
		if (scene != null) {
			scene.pauseTree(true);
		}
		// Fires even when no scene is shown.
		background.happen(this);
	}

	public void onResume() {
		if (scene != null) {
			scene.pauseTree(false);
		}
		foreground.happen(this);
	}
}
