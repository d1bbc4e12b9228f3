package shoot.scene;

import yc.shoot.ui.ButtonFactory;

/**
 * Child of each ShopScene buy button; it calls c(true) when its parent button's a() returns true.
 */
final class ShopIcon extends org.aldatro.a.c.b {
	final ShopScene owner;

	ShopIcon(ShopScene shopScene) {
		super();
		this.owner = shopScene;
	}

	@Override
	protected final void b() {
		super.b();
		// Assumes its parent is an org.aldatro.a.g.h; any other parent throws ClassCastException.
		if (((org.aldatro.a.g.h) B()).a()) {
			c(true);
		} else {
			c(false);
		}
	}

	@Override
	protected final void d() {
		super.d();
		// Uses owner.frames, so it must be added after ShopScene has loaded its frames.
		a(ButtonFactory.create(owner.frames[12], 20, 0.0F, 0.0F));
		c(false);
	}
}
