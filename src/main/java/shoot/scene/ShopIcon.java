package shoot.scene;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.Button;

import yc.shoot.ui.ButtonFactory;

/**
 * Child of each ShopScene buy button; it shows itself while its parent button is selected.
 */
final class ShopIcon extends InputHandler {
	final ShopScene owner;

	ShopIcon(ShopScene shopScene) {
		super();
		this.owner = shopScene;
	}

	@Override
	protected final void update() {
		super.update();
		// Assumes its parent is a Button; any other parent throws ClassCastException.
		if (((Button) getParent()).isSelected()) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}

	@Override
	protected final void load() {
		super.load();
		// Uses owner.frames, so it must be added after ShopScene has loaded its frames.
		addChild(ButtonFactory.createImage(owner.frames[12], 20, 0.0F, 0.0F));
		setVisible(false);
	}
}
