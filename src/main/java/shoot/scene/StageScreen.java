package shoot.scene;

import org.aldatro.camera.InputHandler;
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
 * Result screen after a stage. A panel slides in, up to three per-stage open/close animations
 * play, and the result is then recorded once before the buttons respond.
 */
public final class StageScreen extends InputHandler implements org.aldatro.b.a {
   public org.aldatro.a.g.h startButton;
   public org.aldatro.a.g.h exitButton;
   MusicTrack bossAnimation;
   MusicTrack[] enemyAnimations;
   MusicTrack[] enemyIdleAnimations;
   org.aldatro.a.c.b root;
   private MusicPlayer[] openAnimations;
   private MusicPlayer[] closeAnimations;
   private boolean stageFinished;
   private boolean[] animationPlayed;
   private int currentStage;
   private int stageCount;
   private boolean stageCleared;
   org.aldatro.a.f.a leftDoorButton;
   org.aldatro.a.f.a rightDoorButton;
   org.aldatro.a.g.g hintSprite;
   org.aldatro.a.g.g[] lockSprites;
   private boolean showLock0;
   private boolean showLock1;
   private boolean showLock2;
   short[] hintPosition;

   public final void a(org.aldatro.b.b event) {
      // Events with type Z come from the two motion controllers. The end of the slide-in shows the
      // hint and starts the stage animations; events from the exit motion are only consumed.
      if (event.b() == org.aldatro.a.f.a.Z) {
         if (event.a() == this.leftDoorButton) {
            event.a = false;
            this.hintSprite.d(true);
            this.hintSprite.c(true);
            this.stageCleared = true;
         } else if (event.a() == this.rightDoorButton) {
            event.a = false;
         }
      }

      if (event.b() == F) {
         // Until the result is recorded, every button press is swallowed, so the player cannot
         // leave before saving.
         if (!this.stageFinished) {
            event.a = false;
         } else if (event.a() == this.exitButton) {
            MotionEvent motion = (MotionEvent) event.b[0];
            int x = (int) (motion.getX() / GameEngine.scaleX);
            int y = (int) (motion.getY() / GameEngine.scaleY);
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
            event.a = false;
            GameDirector.loadingScene.prepare();
            GameDirector.loadingScene.setTask(new SceneController(GameDirector.instance, 1));
            GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
         } else if (event.a() == this.startButton) {
            MotionEvent motion = (MotionEvent) event.b[0];
            int x = (int) (motion.getX() / GameEngine.scaleX);
            int y = (int) (motion.getY() / GameEngine.scaleY);
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
            event.a = false;
            // Special levels open the settings panel instead of loading. Otherwise the level
            // counter is incremented first, and the new value picks scene task 3 for the next
            // level or task 2 once it reaches 15.
            if (GameState.isSpecialLevel()) {
                Stage.getInstance().setSettingsVisible(true);
            } else if (++GameState.level < 15) {
                GameDirector.loadingScene.prepare();
                GameDirector.loadingScene.setTask(new SceneController(GameDirector.instance, 3));
                GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
            } else {
                GameDirector.loadingScene.prepare();
                GameDirector.loadingScene.setTask(new SceneController(GameDirector.instance, 2));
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
      this.enemyAnimations = new MusicTrack[12];

      for(i = 0; i < this.enemyAnimations.length; ++i) {
         this.enemyAnimations[i] = TrackLoader.load(38, i);
      }

      this.enemyIdleAnimations = new MusicTrack[6];

      for(i = 0; i < this.enemyIdleAnimations.length; ++i) {
         this.enemyIdleAnimations[i] = TrackLoader.load(17, i);
      }

      this.animationPlayed = new boolean[3];
      org.aldatro.a.c.b panel = new org.aldatro.a.c.b();
      this.hintPosition = Layouts.get(1, 1);
      panel.a(ButtonFactory.createSprite(this.enemyAnimations[0], 20, (float)this.hintPosition[0], (float)this.hintPosition[1]));
      this.bossAnimation = TrackLoader.load(45, 1);
      this.hintPosition = Layouts.get(1, 3);
      this.exitButton = ButtonFactory.createButton(this.bossAnimation, this.bossAnimation, 20, (float)this.hintPosition[0], (float)this.hintPosition[1]);
      panel.a(this.exitButton);
      this.hintPosition = Layouts.get(1, 6);
      this.startButton = ButtonFactory.createButton(this.enemyAnimations[6], this.enemyAnimations[6], 20, (float)this.hintPosition[0], (float)this.hintPosition[1]);
      panel.a(this.startButton);
      this.leftDoorButton = new org.aldatro.a.f.a(panel);
      org.aldatro.a.f.d enterStart = new org.aldatro.a.f.d();
      // The panel enters from -500 and moves to 0. This matches the panel's starting Y set further
      // down.
      enterStart.a(-500.0F);
      enterStart.b();
      org.aldatro.a.f.d enterEnd = new org.aldatro.a.f.d();
      enterEnd.b(0.0F);
      this.leftDoorButton.a(enterStart);
      this.leftDoorButton.a(enterEnd);
      this.leftDoorButton.aa.a(this);
      // Both motion controllers wrap the same panel; leftDoorButton is started in h(), and the
      // code here never starts rightDoorButton.
      this.rightDoorButton = new org.aldatro.a.f.a(panel);
      org.aldatro.a.f.d exitMove = new org.aldatro.a.f.d();
      exitMove.b(this.y() + 500.0F);
      this.rightDoorButton.a(exitMove);
      this.rightDoorButton.aa.a(this);
      this.a(this.leftDoorButton);
      this.a(this.rightDoorButton);
      panel.d(36);
      panel.a(0.0F);
      panel.b(-500.0F);
      panel.q();
      this.startButton.G.a(this);
      this.exitButton.G.a(this);
      this.root = panel;
      this.a(this.root);
      this.hintPosition = Layouts.get(1, 4);
      this.hintSprite = new org.aldatro.a.g.g();
      this.hintSprite.J();
      this.hintSprite.a(this.enemyAnimations[7], false);
      this.hintSprite.a((float)(this.hintPosition[0] - 150));
      this.hintSprite.b((float)(this.hintPosition[1] - 140));
      this.hintSprite.d(20);
      this.hintSprite.d(false);
      this.hintSprite.c(false);
      this.a(this.hintSprite);
      this.lockSprites = new org.aldatro.a.g.g[3];

      for(i = 0; i < this.lockSprites.length; ++i) {
         this.hintPosition = Layouts.get(1, i + 10);
         this.lockSprites[i] = ButtonFactory.createSprite(this.enemyAnimations[11], 20, (float)this.hintPosition[0], (float)(this.hintPosition[1] - 10));
         this.root.a(this.lockSprites[i]);
      }

      this.openAnimations = new MusicPlayer[3];

      for(i = 0; i < this.openAnimations.length; ++i) {
         this.openAnimations[i] = new MusicPlayer();
         // Idle animation frames 0 to 2 play while a stage is opening, and frames 3 to 5 play
         // while it is closing, with one of each per stage slot.
         this.openAnimations[i].a(this.enemyIdleAnimations[i + 0]);
         this.openAnimations[i].a(true);
         this.openAnimations[i].g();
      }

      this.closeAnimations = new MusicPlayer[3];

      for(i = 0; i < this.closeAnimations.length; ++i) {
         this.closeAnimations[i] = new MusicPlayer();
         this.closeAnimations[i].a(this.enemyIdleAnimations[i + 3]);
         this.closeAnimations[i].a(true);
         this.closeAnimations[i].g();
      }

      this.stageCleared = false;
   }

   protected final void draw(Canvas canvas) {

      super.draw(canvas);
   }

public final void setStageCount(int stageCount) {
      this.stageCount = stageCount;
   }

   protected final void drawForeground(Canvas canvas) {
	super.drawForeground(canvas);
	if (this.stageCleared) {
		for (int i = 0; i < this.openAnimations.length; i++) {
			// animationPlayed[i] makes the haptic fire once per slot and switches that slot from
			// the open animation to the close animation.
			if (this.openAnimations[i].b() && !this.animationPlayed[i]) {
				this.animationPlayed[i] = true;
				SoundManager.effects.playSound(9);
			}
			if (this.closeAnimations[i].b()) {
				if (!this.animationPlayed[i]) {
					this.animationPlayed[i] = true;
					SoundManager.effects.playSound(9);
				}
				// currentStage only moves forward while it is below stageCount - 1, so it stays
				// inside the slot range.
				if (this.currentStage < this.stageCount - 1) {
					this.currentStage = i + 1;
				}
			}
		}
		for (int i = 0; i < this.openAnimations.length; i++) {
			// Only slots up to currentStage that are also below stageCount are drawn. A stageCount
			// of 0 draws nothing.
			if (this.currentStage >= i && this.currentStage < this.stageCount) {
				this.hintPosition = Layouts.get(1, i + 7);
				if (i == 0) {
					// Each slot has its own hand-set offset from its layout position.
					this.hintPosition[0] = (short) (this.hintPosition[0] + 52);
					this.hintPosition[1] = (short) (this.hintPosition[1] + 48);
				} else if (i == 1) {
					this.hintPosition[0] = (short) (this.hintPosition[0] + 30);
					this.hintPosition[1] = (short) (this.hintPosition[1] + 74);
				} else if (i == 2) {
					this.hintPosition[0] = (short) (this.hintPosition[0] + 5);
					this.hintPosition[1] = (short) (this.hintPosition[1] + 53);
				}
				if (!this.animationPlayed[i]) {
					this.openAnimations[i].a(canvas, this.paint, (int) this.hintPosition[0],
							(int) this.hintPosition[1]);
				} else {
					this.closeAnimations[i].a(canvas, this.paint, (int) this.hintPosition[0],
							(int) this.hintPosition[1]);
				}
			}
		}
		// 最后一个动画播完后记录结果
		if (this.currentStage == this.stageCount - 1 
				&& this.closeAnimations[this.currentStage].b()
				&& !this.stageFinished) {
			this.stageFinished = true;
			GameState.recordResult(this.stageCount);
			GameState.saveProgress();
			GameState.saveRecords();
			GameState.saveState();
		}
	}
	OverlayRenderer.draw(canvas);
}

   protected final boolean e(MotionEvent event) {
	   int x = (int)(event.getX() / GameEngine.scaleX);
	   int y = (int)(event.getY() / GameEngine.scaleY);
	   // Every touch spawns a tap effect at its position in design coordinates, scaled down by the
	   // screen factors, before normal handling.
	   Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
	   return super.e(event);
   }

   protected final void onShow() {

      super.onShow();
      if (this.showLock1) {
         this.lockSprites[1].c(true);
      }

      if (this.showLock0) {
         this.lockSprites[0].c(true);
      }

      if (this.showLock2) {
         this.lockSprites[2].c(true);
      }

   }

   protected final void onEnter() {

      super.onEnter();
      this.leftDoorButton.a();
   }

   /**
    * Releases the animation sets loaded in d() and sets them to null. A second call would throw.
    */
   protected final void release() {

      super.release();

      int i;
      for(i = 0; i < this.enemyAnimations.length; ++i) {
         this.enemyAnimations[i].b();
      }

      this.enemyAnimations = null;

      for(i = 0; i < this.enemyIdleAnimations.length; ++i) {
         this.enemyIdleAnimations[i].b();
      }

      this.enemyIdleAnimations = null;
      this.bossAnimation.b();
      this.bossAnimation = null;
   }
}
