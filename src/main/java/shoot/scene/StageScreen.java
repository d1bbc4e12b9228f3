/*
 * Builds the stage result screen and drives it from animation, draw and click callbacks. load()
 * puts a background, exit and start buttons and three lock images on one panel that two Animators
 * wrap, and onEnter() starts the slide-in. The slide-in's finish event shows a hint sprite and
 * sets stageCleared, which lets drawForeground() step through the star slots up to starCount and
 * then save the result. Until then every click is swallowed. Afterwards the exit or start button
 * sends the engine to GameDirector.loadingScene with a SceneController for the next destination.
 */
package shoot.scene;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.animation.Animator;
import org.aldatro.timer.animation.MoveAction;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import yc.shoot.core.SoundManager;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.widget.Layouts;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.media.MusicTrack;
import android.graphics.Canvas;
import android.view.MotionEvent;


import yc.shoot.battle.Stage;
import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.SceneController;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;

/**
 * Result screen after a stage. A panel slides in, up to three per-star open/close animations
 * play, and the result is then recorded once before the buttons respond.
 */
public final class StageScreen extends InputHandler implements EventListener {
   public Button startButton;
   public Button exitButton;
   MusicTrack backTrack;
   MusicTrack[] sprites;
   MusicTrack[] starTracks;
   InputHandler root;
   /**
    * One play-once animation per star slot: openAnimations uses star frames 0 to 2 and
    * closeAnimations uses frames 3 to 5.
    */
   private MusicPlayer[] openAnimations;
   private MusicPlayer[] closeAnimations;
   private boolean stageFinished;
   /**
    * animationPlayed[i] records that slot i's sound has played, and from then on slot i is drawn
    * with its close animation instead of its open one.
    */
   private boolean[] animationPlayed;
   /**
    * The highest slot index drawing has reached. It is compared with starCount both to draw slots
    * and to decide when to save the result.
    */
   private int currentStar;
   private int starCount;
   private boolean stageCleared;
   Animator slideIn;
   Animator slideOut;
   ImageNode hintSprite;
   ImageNode[] lockSprites;
   private boolean showLock0;
   private boolean showLock1;
   private boolean showLock2;
   short[] position;

   public final void handleEvent(PooledEvent event) {
      // Finish events come from the two slide animations. The end of the slide-in shows the
      // hint and starts the star animations; events from the exit motion are only consumed.
      if (event.getEventType() == Animator.FINISH_EVENT_ID) {
         if (event.getData() == this.slideIn) {
            event.active = false;
            this.hintSprite.setTouchable(true);
            this.hintSprite.setVisible(true);
            this.stageCleared = true;
         } else if (event.getData() == this.slideOut) {
            event.active = false;
         }
      }

      if (event.getEventType() == clickEventId) {
         // Before stageFinished is set, every click is consumed with no other effect, so the
         // buttons do nothing until the result is saved.
         if (!this.stageFinished) {
            event.active = false;
         } else if (event.getData() == this.exitButton) {
            MotionEvent motion = (MotionEvent) event.params[0];
            // Screen coordinates are divided by the engine scale so the click effect spawns in
            // game coordinates.
            int x = (int) (motion.getX() / GameEngine.scaleX);
            int y = (int) (motion.getY() / GameEngine.scaleY);
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
            event.active = false;
            // The loading scene is prepared, then given a SceneController whose second argument
            // picks where to go next. It is 1 here, 3 for the next level and 2 after the last one.
            GameDirector.loadingScene.prepare();
            GameDirector.loadingScene.setListener(new SceneController(GameDirector.instance, 1));
            GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
         } else if (event.getData() == this.startButton) {
            MotionEvent motion = (MotionEvent) event.params[0];
            int x = (int) (motion.getX() / GameEngine.scaleX);
            int y = (int) (motion.getY() / GameEngine.scaleY);
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
            event.active = false;
            // A special level shows the stage settings instead of leaving. Otherwise the level is
            // incremented before the check: level 13 becomes 14 and loads the next level, while 14
            // becomes 15 and takes the final branch.
            if (GameState.isSpecialLevel()) {
                Stage.getInstance().setSettingsVisible(true);
            } else if (++GameState.level < 15) {
                GameDirector.loadingScene.prepare();
                GameDirector.loadingScene.setListener(new SceneController(GameDirector.instance, 3));
                GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
            } else {
                GameDirector.loadingScene.prepare();
                GameDirector.loadingScene.setListener(new SceneController(GameDirector.instance, 2));
                GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
            }
        }
      }

   }

   protected final void update() {

      super.update();
   }

   protected final void drawBackground(Canvas canvas) {

      super.drawBackground(canvas);
   }

   protected final void load() {
	   
      int i;
      super.load();
      // Of these twelve sprites, load() uses index 0 for the panel background, 6 for the start
      // button, 7 for the hint and 11 for the lock images.
      this.sprites = new MusicTrack[12];

      for(i = 0; i < this.sprites.length; ++i) {
         this.sprites[i] = TrackLoader.load(38, i);
      }

      this.starTracks = new MusicTrack[6];

      for(i = 0; i < this.starTracks.length; ++i) {
         this.starTracks[i] = TrackLoader.load(17, i);
      }

      this.animationPlayed = new boolean[3];
      InputHandler panel = new InputHandler();
      this.position = Layouts.get(1, 1);
      panel.addChild(ButtonFactory.createImage(this.sprites[0], 20, this.position[0], this.position[1]));
      this.backTrack = TrackLoader.load(45, 1);
      this.position = Layouts.get(1, 3);
      this.exitButton = ButtonFactory.createButton(this.backTrack, this.backTrack, 20, this.position[0], this.position[1]);
      panel.addChild(this.exitButton);
      this.position = Layouts.get(1, 6);
      this.startButton = ButtonFactory.createButton(this.sprites[6], this.sprites[6], 20, this.position[0], this.position[1]);
      panel.addChild(this.startButton);
      this.slideIn = new Animator(panel);
      MoveAction enterStart = new MoveAction();
      // The entry motion snaps to -500 and then moves to 0, matching the panel's starting y of
      // -500 set below.
      enterStart.setFrom(-500.0F);
      enterStart.snap();
      MoveAction enterEnd = new MoveAction();
      enterEnd.setTo(0.0F);
      this.slideIn.addAction(enterStart);
      this.slideIn.addAction(enterEnd);
      this.slideIn.finishEvent.addListener(this);
      // Both motion controllers wrap the same panel; slideIn is started in onEnter(), and the
      // code here never starts slideOut.
      this.slideOut = new Animator(panel);
      MoveAction exitMove = new MoveAction();
      exitMove.setTo(this.getHeight() + 500.0F);
      this.slideOut.addAction(exitMove);
      this.slideOut.finishEvent.addListener(this);
      this.addChild(this.slideIn);
      this.addChild(this.slideOut);
      panel.setAnchor(36);
      panel.setX(0.0F);
      // The panel starts at the same -500 offset the slide-in begins from, so the panel is applied
      // there before the animation runs.
      panel.setY(-500.0F);
      panel.applyPosition();
      this.startButton.clickEvent.addListener(this);
      this.exitButton.clickEvent.addListener(this);
      this.root = panel;
      this.addChild(this.root);
      this.position = Layouts.get(1, 4);
      this.hintSprite = new ImageNode();
      this.hintSprite.initialize();
      this.hintSprite.setImage(this.sprites[7], false);
      this.hintSprite.setX(this.position[0] - 150);
      this.hintSprite.setY(this.position[1] - 140);
      this.hintSprite.setAnchor(20);
      // The hint stays hidden and untouchable until the slide-in finish event enables it.
      this.hintSprite.setTouchable(false);
      this.hintSprite.setVisible(false);
      this.addChild(this.hintSprite);
      this.lockSprites = new ImageNode[3];

      for(i = 0; i < this.lockSprites.length; ++i) {
         this.position = Layouts.get(1, i + 10);
         // Lock images are children of the sliding panel, so they move with it, and each sits 10
         // units above its layout slot.
         this.lockSprites[i] = ButtonFactory.createImage(this.sprites[11], 20, this.position[0], this.position[1] - 10);
         this.root.addChild(this.lockSprites[i]);
      }

      this.openAnimations = new MusicPlayer[3];

      for(i = 0; i < this.openAnimations.length; ++i) {
         this.openAnimations[i] = new MusicPlayer();
         // Idle animation frames 0 to 2 play while a star is opening, and frames 3 to 5 play
         // while it is closing, with one of each per star slot.
         this.openAnimations[i].setTrack(this.starTracks[i + 0]);
         this.openAnimations[i].setPlayOnce(true);
         // Each animation is set to play once and started here in load.
         this.openAnimations[i].play();
      }

      this.closeAnimations = new MusicPlayer[3];

      for(i = 0; i < this.closeAnimations.length; ++i) {
         this.closeAnimations[i] = new MusicPlayer();
         this.closeAnimations[i].setTrack(this.starTracks[i + 3]);
         this.closeAnimations[i].setPlayOnce(true);
         this.closeAnimations[i].play();
      }

      // With stageCleared false, drawForeground() skips the star logic until the slide-in
      // finishes.
      this.stageCleared = false;
   }

   protected final void draw(Canvas canvas) {

      super.draw(canvas);
   }

public final void setStarCount(int starCount) {
      this.starCount = starCount;
   }

   protected final void drawForeground(Canvas canvas) {
	super.drawForeground(canvas);
	if (this.stageCleared) {
		for (int i = 0; i < this.openAnimations.length; i++) {
			// When a slot's open animation finishes, its sound plays once and the slot switches to
			// its close animation.
			if (this.openAnimations[i].isFinished() && !this.animationPlayed[i]) {
				this.animationPlayed[i] = true;
				SoundManager.effects.playSound(9);
			}
			if (this.closeAnimations[i].isFinished()) {
				// If a close animation finishes before the open one has been marked, the sound
				// still plays exactly once for that slot.
				if (!this.animationPlayed[i]) {
					this.animationPlayed[i] = true;
					SoundManager.effects.playSound(9);
				}
				// currentStar only moves forward while it is below starCount - 1, so it stays
				// inside the slot range.
				if (this.currentStar < this.starCount - 1) {
					this.currentStar = i + 1;
				}
			}
		}
		for (int i = 0; i < this.openAnimations.length; i++) {
			// Only slots up to currentStar that are also below starCount are drawn. A starCount
			// of 0 draws nothing.
			if (this.currentStar >= i && this.currentStar < this.starCount) {
				// Each star slot takes its layout position (slots 7 to 9) plus a fixed offset per
				// slot.
				this.position = Layouts.get(1, i + 7);
				if (i == 0) {
					this.position[0] = (short) (this.position[0] + 52);
					this.position[1] = (short) (this.position[1] + 48);
				} else if (i == 1) {
					this.position[0] = (short) (this.position[0] + 30);
					this.position[1] = (short) (this.position[1] + 74);
				} else if (i == 2) {
					this.position[0] = (short) (this.position[0] + 5);
					this.position[1] = (short) (this.position[1] + 53);
				}
				if (!this.animationPlayed[i]) {
					this.openAnimations[i].draw(canvas, this.paint, this.position[0],
							this.position[1]);
				} else {
					this.closeAnimations[i].draw(canvas, this.paint, this.position[0],
							this.position[1]);
				}
			}
		}
		// 最后一个动画播完后记录结果
		if (this.currentStar == this.starCount - 1 
				&& this.closeAnimations[this.currentStar].isFinished()
				&& !this.stageFinished) {
			// stageFinished is set before saving, so the block runs once and the buttons start
			// responding. The best score, completion and unlock are all updated before saveGame(),
			// so the save includes all three.
			this.stageFinished = true;
			GameState.updateBestScore(this.starCount);
			GameState.markLevelCompleted();
			GameState.unlockNextLevel();
			GameState.saveGame();
		}
	}
	// The overlay is drawn on every frame, even before the slide-in ends, so messages shown
	// through OverlayRenderer appear on this screen.
	OverlayRenderer.draw(canvas);
}

   protected final boolean onTouch(MotionEvent event) {
	   int x = (int)(event.getX() / GameEngine.scaleX);
	   int y = (int)(event.getY() / GameEngine.scaleY);
	   // Every touch spawns a click effect at the scaled position before the base class handles
	   // the touch and its buttons.
	   Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
	   return super.onTouch(event);
   }

   protected final void onShow() {

      super.onShow();
      // Each lock image is shown only if its matching flag is set when the screen is shown.
      if (this.showLock1) {
         this.lockSprites[1].setVisible(true);
      }

      if (this.showLock0) {
         this.lockSprites[0].setVisible(true);
      }

      if (this.showLock2) {
         this.lockSprites[2].setVisible(true);
      }

   }

   protected final void onEnter() {

      super.onEnter();
      this.slideIn.start();
   }

   /**
    * Releases the animation sets loaded in load() and sets them to null. A second call would throw.
    */
   protected final void release() {

      super.release();

      int i;
      for(i = 0; i < this.sprites.length; ++i) {
         this.sprites[i].release();
      }

      this.sprites = null;

      for(i = 0; i < this.starTracks.length; ++i) {
         this.starTracks[i].release();
      }

      this.starTracks = null;
      // backTrack is the exit button's image, loaded separately from the sprite set.
      this.backTrack.release();
      this.backTrack = null;
   }
}
