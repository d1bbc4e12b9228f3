/*
 * Builds what sits above one unlocked level button: a reward panel image picked by the level's
 * reward id, plus one small mark image per point of the level's score. The title screen's level
 * arrays must already be filled when this is constructed. The lifecycle overrides only call the
 * superclass.
 */
package yc.shoot.menu;

import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.ImageNode;
import yc.shoot.ui.ButtonFactory;

final class LevelItem extends InputHandler {

	final TitleScreen titleScreen;

	int index;

	int reward;

	int score;

	public LevelItem(TitleScreen owner, int index) {
		super();

		this.titleScreen = owner;
		this.index = index;

		// The reward id selects sprites[reward + 4], so it must stay between 0 and 8 for the 13
		// loaded sprites.
		this.reward = this.titleScreen.rewardIds[index];
		this.score = this.titleScreen.levelScores[index];

		ImageNode panel = ButtonFactory
		        .createImage(owner.sprites[this.reward + 4], 3, 0, 0);

		// Marks step 20 to the right from x 14, so a score of 3 puts them at 14, 34 and 54.
		for (int i = 0; i < this.score; i++) {
			panel.addChild(ButtonFactory.createImage(owner.sprites[3], 3, 14 + i
					* 20, 12));
		}

		this.addChild(panel);
	}

	@Override
    protected final void update() {
		super.update();
	}

	@Override
    protected final void load() {
		super.load();
	}

	@Override
    protected final void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
    protected final void onShow() {
		super.onShow();
	}

	@Override
    protected final void onHide() {
		super.onHide();
	}

	@Override
    protected final void release() {
		super.release();
	}
}
