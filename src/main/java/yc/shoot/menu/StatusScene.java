/*
 * Shows an about page. load puts the menu background in an image node, adds a back button whose
 * click this scene listens for, and wraps MainMenuScreen's shared info text if that is not done
 * yet. drawForeground draws those lines every frame, and release hands the bitmap back to the
 * engine.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.widget.ImageNode;
import shoot.scene.SpinnerScene;
import yc.shoot.core.GameDirector;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;

/**
 * 关于: the company text of MainMenuScreen over the menu background, and a Back button.
 */
public final class StatusScene extends Scene implements EventListener {

	Bitmap background;

	SpinnerScene backButton;

	@Override
	public final void handleEvent(PooledEvent event) {
		// Only the back button's wheel counts; any other click passes through untouched.
		if (event.getEventType() == clickEventId && event.getData() == backButton.wheel) {
			SoundManager.effects.playSound(10);
			event.active = false;
			GameEngine.getInstance().setNextScene(GameDirector.mainMenuScene);
		}
	}

	@Override
	protected final void load() {
		super.load();
		background = GameEngine.getBitmap(this, "mainmenu/mainmenu.jpg");
		ImageNode bg = new ImageNode();
		bg.setBitmap(background);
		addChild(bg);

		backButton = new SpinnerScene();
		addChild(backButton);
		backButton.wheel.clickEvent.addListener(this);

		// The help screen wraps the text when it loads; this page may be opened first.
		paint.setTextSize(22);
		// The wrapped lines are cached in a static field, so the text is wrapped once, to the
		// width right minus left of infoTextBounds.
		if (MainMenuScreen.infoText == null) {
			MainMenuScreen.infoText = ButtonFactory.wrapText(MainMenuScreen.INFO, paint,
					MainMenuScreen.infoTextBounds[2] - MainMenuScreen.infoTextBounds[0]);
		}
	}

	@Override
	protected final void drawForeground(Canvas canvas) {
		super.drawForeground(canvas);
		// Size 22 matches the size used for wrapping, so each line fits the bounds width.
		paint.setTextSize(22);
		paint.setColor(0xffffffff);
		String[] lines = MainMenuScreen.infoText;
		for (int i = 0; i < lines.length; i++) {
			// Baselines start at infoTextBounds[1] and step 34 pixels, so the third line sits 68
			// below the first.
			canvas.drawText(lines[i], MainMenuScreen.infoTextBounds[0],
					MainMenuScreen.infoTextBounds[1] + i * 34, paint);
		}
	}

	@Override
	protected final void release() {
		super.release();
		// The bitmap goes back with this scene as owner, pairing the getBitmap call in load.
		GameEngine.putBitmap(this, background);
		background = null;
	}
}
