package org.aldatro.timer.scene;

import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameEngine;

/**
 * The root of a tree the engine shows. The engine prepares (loads) a scene before it is shown and
 * disposes (releases) it when another takes its place, so a scene kept for later loads again.
 */
public class Scene extends InputHandler {

	private boolean prepared;
	private int backgroundColor;

	/**
	 * Loads the scene unless it is loaded already.
	 */
	public void prepare() {
		// Separate from the loaded flag that addChild uses, since a scene is loaded here and not
		// through a parent.
		if (!prepared) {
			prepared = true;
			load();
		}
	}

	/**
	 * Whether the engine disposes the scene when it switches away from it.
	 */
	public boolean isDisposable() {
		return true;
	}

	/**
	 * Releases what the scene loaded, once; prepare loads it again.
	 */
	public void dispose() {
		if (prepared) {
			prepared = false;
			// prepared is cleared first, so a second dispose does nothing until the next prepare.
			release();
		}
	}

	/**
	 * A colour the scene is filled with under everything else.
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * The colour the engine clears the screen with around the scene.
	 */
	public void setClearColor(int color) {
		GameEngine.getInstance().clearColor = color;
	}

	@Override
	protected void drawBackground(Canvas canvas) {
		super.drawBackground(canvas);
		// drawColor fills the whole clip, not only the scene's bounds. The default 0 is fully
		// transparent and leaves the canvas as it is.
		canvas.drawColor(backgroundColor);
	}
}
