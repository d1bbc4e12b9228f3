package shoot.scene;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.Button;

import yc.shoot.ui.ButtonFactory;

final class HintScene extends InputHandler {
	final UpgradeScene owner;
	@Override
	protected final void load() {
		super.load();
		// Uses shared frame 14, placed relative to the parent slot. It starts hidden until update()
		// checks the slot.
		addChild(ButtonFactory.createImage(owner.frames[14], 20, -2, -6));
		setVisible(false);
	}
	
	
	HintScene(UpgradeScene upgradeScene) {
		super();
		owner = upgradeScene;
	}

	// Visible only while the parent sprite reports its state as set
	@Override
	protected final void update() {
		super.update();
		if(((Button)getParent()).isSelected()) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}
}
