/*
 * Builds the pause overlay in load from four sprites of group 50 and routes the clicks of its
 * three buttons back to itself through handleEvent. Each click plays sound 10 and sets the event
 * inactive. It then loads the level list, hides the stage's pause menu or resets the round.
 * release frees the sprites that load created.
 */
package shoot.scene;

import org.aldatro.timer.media.TrackLoader;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameDirector;
import yc.shoot.core.SceneController;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;

/**
 * Pause overlay with a background and retry, levels and resume buttons, all from group 50.
 */
public final class PauseMenuScene extends InputHandler
implements EventListener {

	MusicTrack[] buttonSprites;
	
	InputHandler buttonGroup;
	
	public Button levelsButton;
	public Button retryButton;
	public Button resumeButton;

	short[] coords;
	
	@Override
	public final void handleEvent(PooledEvent e) {
				
		// Buttons are told apart by identity against the event's data, so only the three buttons
		// registered in load are acted on.
		if (e.getEventType() == clickEventId) {
			// Levels switches to the loading scene, which goes to the level list.
			if (e.getData() == levelsButton) {
				SoundManager.effects.playSound(10);
				e.active = false;
				// The loading scene is reset and given a SceneController for GameDirector.instance
				// with 1 before it becomes the next scene.
				GameDirector.loadingScene.reset();
				GameDirector.loadingScene.setListener(new SceneController(GameDirector.instance, 1));
				GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
			} else if (e.getData() == resumeButton) {
				SoundManager.effects.playSound(10);
				e.active = false;
				// The resume button hides the stage overlay.
				Stage.getInstance().setPauseMenuVisible(false);
			} else if (e.getData() == retryButton) {
				SoundManager.effects.playSound(10);
				e.active = false;
				// The retry button resets the round.
				Stage.getInstance().resetRound();
			}
		}
	}

	@Override
	protected final void load() {
		super.load();

		// Sprite 0 is the background image, and sprites 1 to 3 are the retry, levels and resume
		// buttons, placed at entries 1 to 4 of layout 6.
		buttonSprites = new MusicTrack[4];
		for (int i = 0; i < buttonSprites.length; i++) {
			buttonSprites[i] = TrackLoader.load(50, i);
		}

		{
			InputHandler group = new InputHandler();

			coords = Layouts.get(6, 1);
			group.addChild(
					ButtonFactory.createImage(
							buttonSprites[0], 20, coords[0], coords[1]
							)
					);

			coords = Layouts.get(6, 2);
			retryButton = ButtonFactory.createButton(
					buttonSprites[1],
					buttonSprites[1],
					20,
					coords[0], coords[1]);
			group.addChild(retryButton);

			coords = Layouts.get(6, 3);
			levelsButton = ButtonFactory.createButton(
					buttonSprites[2],
					buttonSprites[2],
					20,
					coords[0], coords[1]);
			group.addChild(levelsButton);
			
			coords = Layouts.get(6, 4);
			resumeButton = ButtonFactory.createButton(
					buttonSprites[3],
					buttonSprites[3],
					20,
					coords[0], coords[1]);
			group.addChild(resumeButton);
			
			// Without these registrations handleEvent would never receive the clicks.
			levelsButton.clickEvent.addListener(this);
			retryButton.clickEvent.addListener(this);
			resumeButton.clickEvent.addListener(this);
			
			buttonGroup = group;
			addChild(buttonGroup);

		}
	}

	@Override
	protected final void release() {
		super.release();
		
		// Requires load to have run first, since buttonSprites is only created there.
		for (int i = 0; i < buttonSprites.length; i++) {
    		buttonSprites[i].release();
        	buttonSprites[i] = null;
        }
		buttonSprites = null;
	}
}
