package shoot.scene;

import android.graphics.Canvas;

import yc.shoot.battle.Stage;

/**
 * Overlay controller scene for game play.
 */
public final class OverlayScene extends org.aldatro.a.c.b {
	Stage gameScene;



	public OverlayScene(Stage gameScene) {
		this.gameScene = gameScene;
	}

	@Override
	protected final void b() {
		super.b();
	}

	@Override
	protected final void c(Canvas g) {
		super.c(g);
		// Drawn after super.c(g), so the controller appears above this scene's children.
		gameScene.controller.draw(g, o_2);
	}

	@Override
	protected final void d() {
	    // Nothing to initialize
		super.d();
	}

	@Override
	protected final void d(Canvas g) {
		super.d(g);
	}

	@Override
	protected final void f() {
		super.f();
	}

	@Override
	protected final void j() {
		super.j();
	}

	@Override
	protected final void l() {
		super.l();
	}

	@Override
	protected final void o() {
		super.o();
	}

	@Override
	protected final void p() {
		super.p();
	}

}
