package shoot.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;

import yc.shoot.battle.Stage;
import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.Haptics;
import yc.shoot.core.SceneController;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;

/**
 * Result screen after a stage. A panel slides in, up to three per-stage open/close animations
 * play, and the result is then recorded once before the buttons respond.
 */
public final class StageScreen extends org.aldatro.a.c.b implements EventListener {
   public org.aldatro.a.g.h startButton;
   public org.aldatro.a.g.h exitButton;
   org.aldatro.a.e.e bossAnimation;
   org.aldatro.a.e.e[] enemyAnimations;
   org.aldatro.a.e.e[] enemyIdleAnimations;
   org.aldatro.a.c.b root;
   private org.aldatro.a.e.a[] openAnimations;
   private org.aldatro.a.e.a[] closeAnimations;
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

   public final void handleEvent(PooledEvent event) {
      // Events with type Z come from the two motion controllers. The end of the slide-in shows the
      // hint and starts the stage animations; events from the exit motion are only consumed.
      if (event.getEventType() == org.aldatro.a.f.a.Z) {
         if (event.getData() == this.leftDoorButton) {
            event.active = false;
            this.hintSprite.d(true);
            this.hintSprite.c(true);
            this.stageCleared = true;
         } else if (event.getData() == this.rightDoorButton) {
            event.active = false;
         }
      }

      if (event.getEventType() == clickEventId) {
         // Until the result is recorded, every button press is swallowed, so the player cannot
         // leave before saving.
         if (!this.stageFinished) {
            event.active = false;
         } else if (event.getData() == this.exitButton) {
            MotionEvent motion = (MotionEvent) event.params[0];
            int x = (int) (motion.getX() / GameEngine.scaleX);
            int y = (int) (motion.getY() / GameEngine.scaleY);
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
            event.active = false;
            GameDirector.loadingScene.prepare();
            GameDirector.loadingScene.setTask(new SceneController(GameDirector.instance, 1));
            GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
         } else if (event.getData() == this.startButton) {
            MotionEvent motion = (MotionEvent) event.params[0];
            int x = (int) (motion.getX() / GameEngine.scaleX);
            int y = (int) (motion.getY() / GameEngine.scaleY);
            Effect.spawn(null, Effect.KIND_SIMPLE, 1, x, y, 0, 0, 0, null);
            event.active = false;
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

   protected final void b() {

      super.b();
   }

   protected final void c(Canvas canvas) {

      super.c(canvas);
   }

   protected final void d() {
	   
      int i;
      super.d();
      this.enemyAnimations = new org.aldatro.a.e.e[12];

      for(i = 0; i < this.enemyAnimations.length; ++i) {
         this.enemyAnimations[i] = org.aldatro.a.e.f.a(38, i);
      }

      this.enemyIdleAnimations = new org.aldatro.a.e.e[6];

      for(i = 0; i < this.enemyIdleAnimations.length; ++i) {
         this.enemyIdleAnimations[i] = org.aldatro.a.e.f.a(17, i);
      }

      this.animationPlayed = new boolean[3];
      org.aldatro.a.c.b panel = new org.aldatro.a.c.b();
      this.hintPosition = org.aldatro.a.g.a.a(1, 1);
      panel.a(ButtonFactory.createSprite(this.enemyAnimations[0], 20, (float)this.hintPosition[0], (float)this.hintPosition[1]));
      this.bossAnimation = org.aldatro.a.e.f.a(45, 1);
      this.hintPosition = org.aldatro.a.g.a.a(1, 3);
      this.exitButton = ButtonFactory.createButton(this.bossAnimation, this.bossAnimation, 20, (float)this.hintPosition[0], (float)this.hintPosition[1]);
      panel.a(this.exitButton);
      this.hintPosition = org.aldatro.a.g.a.a(1, 6);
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
      this.hintPosition = org.aldatro.a.g.a.a(1, 4);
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
         this.hintPosition = org.aldatro.a.g.a.a(1, i + 10);
         this.lockSprites[i] = ButtonFactory.createSprite(this.enemyAnimations[11], 20, (float)this.hintPosition[0], (float)(this.hintPosition[1] - 10));
         this.root.a(this.lockSprites[i]);
      }

      this.openAnimations = new org.aldatro.a.e.a[3];

      for(i = 0; i < this.openAnimations.length; ++i) {
         this.openAnimations[i] = new org.aldatro.a.e.a();
         // Idle animation frames 0 to 2 play while a stage is opening, and frames 3 to 5 play
         // while it is closing, with one of each per stage slot.
         this.openAnimations[i].a(this.enemyIdleAnimations[i + 0]);
         this.openAnimations[i].a(true);
         this.openAnimations[i].g();
      }

      this.closeAnimations = new org.aldatro.a.e.a[3];

      for(i = 0; i < this.closeAnimations.length; ++i) {
         this.closeAnimations[i] = new org.aldatro.a.e.a();
         this.closeAnimations[i].a(this.enemyIdleAnimations[i + 3]);
         this.closeAnimations[i].a(true);
         this.closeAnimations[i].g();
      }

      this.stageCleared = false;
   }

   protected final void d(Canvas canvas) {

      super.d(canvas);
   }

public final void setStageCount(int stageCount) {
      this.stageCount = stageCount;
   }

   protected final void e(Canvas canvas) {
	super.e(canvas);
	if (this.stageCleared) {
		for (int i = 0; i < this.openAnimations.length; i++) {
			// animationPlayed[i] makes the haptic fire once per slot and switches that slot from
			// the open animation to the close animation.
			if (this.openAnimations[i].b() && !this.animationPlayed[i]) {
				this.animationPlayed[i] = true;
				Haptics.instance.trigger(9);
			}
			if (this.closeAnimations[i].b()) {
				if (!this.animationPlayed[i]) {
					this.animationPlayed[i] = true;
					Haptics.instance.trigger(9);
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
				this.hintPosition = org.aldatro.a.g.a.a(1, i + 7);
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
					this.openAnimations[i].a(canvas, this.o_2, (int) this.hintPosition[0],
							(int) this.hintPosition[1]);
				} else {
					this.closeAnimations[i].a(canvas, this.o_2, (int) this.hintPosition[0],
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

   protected final void f() {

      super.f();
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

   protected final void h() {

      super.h();
      this.leftDoorButton.a();
   }

   /**
    * Releases the animation sets loaded in d() and sets them to null. A second call would throw.
    */
   protected final void j() {

      super.j();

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
