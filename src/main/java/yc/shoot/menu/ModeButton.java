package yc.shoot.menu;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.Button;
import yc.shoot.ui.ButtonFactory;

/**
 * Selection highlight attached to a mode button; its parent must be a Button.
 */
final class ModeButton extends InputHandler {

	final MainMenuScreen owner;

	ModeButton(MainMenuScreen owner) {
		super();
		this.owner = owner;
	}

	// Highlight is shown only while the parent button is selected
	@Override
	protected final void update() {
		super.update();
		if(((Button)this.getParent()).isSelected()) {
			this.setVisible(true);
		} else {
			this.setVisible(false);
		}
	}

	@Override
	protected final void load() {
		super.load();
		
		// Reads the owner's sprites when loaded, so the owner's load must have filled that array
		// first.
		this.addChild(ButtonFactory.createImage(this.owner.sprites[16], 20, 115, 9));
		
		this.setVisible(false);
	}

}
