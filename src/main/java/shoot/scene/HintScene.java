package shoot.scene;

import yc.shoot.ui.ButtonFactory;

final class HintScene extends org.aldatro.a.c.b {
	final UpgradeScene owner;
	@Override
	protected final void d() {
		super.d();
		// Uses shared frame 14, placed relative to the parent slot. It starts hidden until b()
		// checks the slot.
		a(ButtonFactory.createImage(owner.frames[14], 20, -2, -6));
		c(false);
	}
	
	
	HintScene(UpgradeScene switchScene) {
		super();
		owner = switchScene;
	}

	// Visible only while the parent sprite reports its state as set
	@Override
	protected final void b() {
		super.b();
		if(((org.aldatro.a.g.h)B()).a()) {
			c(true);
		} else {
			c(false);
		}
	}
}
