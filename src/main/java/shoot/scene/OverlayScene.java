/*
 * Scene whose only own work is drawing the stage's controller over its children on each foreground
 * pass. Every other lifecycle method just defers to InputHandler. The controller is read from the
 * Stage at draw time, not stored here.
 */
package shoot.scene;

import org.aldatro.camera.InputHandler;
import android.graphics.Canvas;

import yc.shoot.battle.Stage;

/**
 * Overlay controller scene for game play.
 */
public final class OverlayScene extends InputHandler {
	/**
	 * Stage given to the constructor; its controller field must be set before the first foreground
	 * draw.
	 */
	Stage gameScene;



	public OverlayScene(Stage gameScene) {
		this.gameScene = gameScene;
	}

	@Override
	protected final void update() {
		super.update();
	}

	@Override
	protected final void drawForeground(Canvas g) {
		super.drawForeground(g);
		// Drawn after super.drawForeground(g), so the controller appears above this scene's children.
		gameScene.controller.draw(g, paint);
	}

	@Override
	protected final void load() {
	    // Nothing to initialize
		super.load();
	}

	@Override
	protected final void draw(Canvas g) {
		super.draw(g);
	}

	@Override
	protected final void onShow() {
		super.onShow();
	}

	@Override
	protected final void release() {
		super.release();
	}

	@Override
	protected final void onExit() {
		super.onExit();
	}

	@Override
	protected final void onPause() {
		super.onPause();
	}

	@Override
	protected final void onResume() {
		super.onResume();
	}

}
