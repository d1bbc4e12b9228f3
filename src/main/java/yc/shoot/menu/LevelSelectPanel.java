/*
 * Builds the level grid for the level-select scene and handles taps on it. The constructor first
 * copies unlock flags, scores and reward ids from the game state into the owning title screen,
 * because each LevelItem reads them back from there. It then lays out 15 buttons on a centered
 * panel. A tap on an unlocked button stores the level and either opens the title screen's confirm
 * overlay or starts the loading scene.
 */
package yc.shoot.menu;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.SceneController;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.TextPainter;

final class LevelSelectPanel extends InputHandler implements EventListener {

	final TitleScreen titleScreen;
	
	public LevelSelectPanel(TitleScreen owner) {
		super();
		
		this.titleScreen = owner;
		
		this.titleScreen.unlocked = GameState.getLevelUnlocked();
		this.titleScreen.levelScores = GameState.getLevelScores();
		this.titleScreen.rewardIds = GameState.getLevelRewards();
		
		InputHandler box = new InputHandler();
		this.addChild(box);
		
		ImageNode panel = ButtonFactory.createImage(owner.sprites[0], 3, GameEngine.getLayoutWidth() / 2, GameEngine.getLayoutHeight() / 2);
        box.addChild(panel);
        
		//关卡
		panel.addChild(ButtonFactory.createImage(owner.sprites[9 + GameState.stage], 3, panel.getWidth() / 2.0F, 35));
		
		this.titleScreen.levelButtons = new Button[15];
		
		for (int i = 0; i < this.titleScreen.levelButtons.length; i++) {
			if (this.titleScreen.unlocked[i]) {
				// Grid of 5 per row: index 7 sits at x 60 + 2 * 90 = 240, y 110 + 1 * 100 = 210.
				this.titleScreen.levelButtons[i] = ButtonFactory.createButton(owner.sprites[2], owner.sprites[2], 3, 60 + i % 5 * 90, 110 + i / 5 * 100);
				LevelItem icon = new LevelItem(owner, i);
				icon.setX(this.titleScreen.levelButtons[i].getWidth() / 2.0F);
				icon.setY(-10);
				this.titleScreen.levelButtons[i].addChild(icon);
			} else {
				// Locked levels get the plain sprite and no LevelItem, but they still register for
				// clicks below.
				this.titleScreen.levelButtons[i] = ButtonFactory.createButton(owner.sprites[1], owner.sprites[1], 3,
						60 + i % 5 * 90, 110 + i / 5 * 100);
			}

			this.titleScreen.levelButtons[i].clickEvent.addListener(this);
			panel.addChild(this.titleScreen.levelButtons[i]);
		}
	}

	@Override
	public final void handleEvent(PooledEvent event) {
		if (event.getEventType() == clickEventId) {
			// Each click event carries its button as data, so an identity comparison finds the
			// tapped level. Locked buttons still get the sound and the effect but go no further.
			for (int i = 0; i < this.titleScreen.levelScores.length; i++) {
				if (event.getData() == this.titleScreen.levelButtons[i]) {
                    SoundManager.effects.playSound(10);
					MotionEvent motionEvent = (MotionEvent) event.params[0];
					// Touch coordinates are divided by the engine scale to get layout coordinates
					// for the effect.
					Effect.spawn(null, Effect.KIND_SIMPLE, 1,
							(int) (motionEvent.getX() / GameEngine.scaleX),
							(int) (motionEvent.getY() / GameEngine.scaleY),
							0, 0, 0, null);
					event.active = false;
					
					if (this.titleScreen.unlocked[i]) {
					    GameState.level = i;
					    
					    // Level index 2, the third button, opens the confirm overlay instead of
					    // loading while the game is not over. TitleScreen.handleEvent then handles
					    // the overlay's answer.
					    if (!GameState.gameOver && (GameState.level == 2)) {
					        this.titleScreen.setOverlayVisible(true);
					    } else {
					        // The shared loading scene is reset before it gets a new listener, and
					        // is then handed to the engine as the next scene.
					        GameDirector.loadingScene.reset();
					        GameDirector.loadingScene.setListener(new SceneController(
					                GameDirector.instance, 3));
					        GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
					    }
					}
				}
			}
		}
	}

	@Override
    protected final void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected final void drawForeground(Canvas canvas) {
		super.drawForeground(canvas);
		
		if (this.titleScreen.levelButtons != null) {
		    for (int i = 0; i < this.titleScreen.levelButtons.length; i++) {
		        if (this.titleScreen.unlocked[i]) {
		            // Labels are 1-based, so button index 0 shows 1. The panel's own y offset is
		            // added to the button center.
		            TextPainter.drawText(canvas, paint, 
		            		TextPainter.COUNT_STYLE, String.valueOf(i + 1), 
		            		this.titleScreen.levelButtons[i].getCenterX(), 
		            		this.titleScreen.levelButtons[i].getCenterY() 
		            					+ getY(), 
		            		3);
		        }
		    }
		}
	}

}
