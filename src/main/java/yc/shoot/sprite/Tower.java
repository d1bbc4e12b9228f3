/*
 * The player's wall. Its stats come from GameData.walls: values[0] picks the bitmap frame,
 * values[1] is current health, values[2] is maximum health, and values[5] and values[6] add to a
 * damage-avoidance chance and to per-second regeneration. The constructor loads five frames, puts
 * a turret and a hero on an image node, and creates a circular physics body. damage lowers health
 * unless the wall is frozen or a chance roll avoids the hit, and at zero it fires the stage's lose
 * event once. update regenerates health and ends a freeze; release returns the bitmaps and
 * destroys the timer and the body.
 */
package yc.shoot.sprite;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.widget.ImageNode;
import android.graphics.Bitmap;
import android.graphics.Canvas;


import yc.shoot.battle.Stage;
import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.core.WallData;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.util.ShopItems;

public final class Tower extends InputHandler {
   public WallData levelStats;
   /**
    * Static, so it is shared by every tower; it is set only when a negative amount is applied.
    */
   public static boolean damaged = false;

   /**
    * The amount is added to health, so negative values damage and positive values heal. Nothing
    * happens once health is already 0.
    */
   public final void damage(int amount) {
      if(!(this.levelStats.values[1] <= 0.0F)) {
         // no damage while invulnerable or when the dodge roll succeeds
         if(!this.frozen && !ButtonFactory.chance(ButtonFactory.randomInt(0, 100), (int)this.levelStats.values[5] + GameState.upgradeValues[7][GameState.upgradeLevels[7]])) {
            if(amount < 0) {
               damaged = true;
            }

            this.levelStats.values[1] += amount;
            // Health is clamped at 0, and isRoundLost keeps the lose event from firing again.
            if(this.levelStats.values[1] <= 0.0F) {
               this.levelStats.values[1] = 0.0F;
               Stage owner = this.stage;
               if(!owner.isRoundLost()) {
                  owner.loseEvent.happen(owner);
               }
            }

         }
      }
   }

   public boolean frozen;
   long freezeDuration;
   public long freezeStart;
   public GameTimer clock;
   public Turret3 gun;
   public Hero aim;
   Stage stage;
   public org.jbox2d.dynamics.Body physicsBody;
   ImageNode root;
   Bitmap[] frames;
   Bitmap currentBitmap;
   long lastTick;

   public final boolean isFullHealth() {
      boolean full;
      if(this.levelStats.values[1] == this.levelStats.values[2]) {
         full = true;
      } else {
         full = false;
      }
      return full;
   }

   @Override
   protected final void drawBackground(Canvas canvas) {
      super.drawBackground(canvas);
   }

   @Override
   protected final void draw(Canvas canvas) {
      super.draw(canvas);
   }

   @Override
   protected final void release() {
      super.release();

      // Each frame bitmap is handed back to GameEngine and its slot cleared, before the timer and
      // the physics body are released.
      for(int i = 0; i < this.frames.length; i++) {
         GameEngine.putBitmap(this, this.frames[i]);
         this.frames[i] = null;
      }

      this.frames = null;
      GameEngine.putBitmap(this, this.currentBitmap);
      this.currentBitmap = null;
      if(this.clock != null) {
         this.clock.release();
         this.clock = null;
      }

      if(this.physicsBody != null) {
         this.physicsBody.getWorld().destroyBody(this.physicsBody);
         this.physicsBody = null;
      }

   }

   @Override
   protected final void load() {
      super.load();
   }

   @Override
   protected final void onEnter() {
      super.onEnter();
   }

   @Override
   protected final void update() {
      super.update();
      // regenerate health once per second, capped at the maximum
      if(this.clock.getElapsed() - this.lastTick >= 1000L) {
         this.lastTick = this.clock.getElapsed();
         this.levelStats.values[1] += (float)((int)this.levelStats.values[6] + GameState.upgradeValues[8][GameState.upgradeLevels[8]]);
         if(this.levelStats.values[1] >= this.levelStats.values[2]) {
            this.levelStats.values[1] = this.levelStats.values[2];
         }
      }

      // freeze sets the duration to 5000 ms, so the wall can be damaged again 5 seconds after
      // freezeStart.
      if(this.frozen && this.clock.getElapsed() - this.freezeStart >= this.freezeDuration) {
         this.frozen = false;
      }

   }

   public Tower(Stage stage) {
      this.stage = stage;
      this.frames = new Bitmap[5];

      // The frames must be loaded and root created before setLevel, because setLevel reads frames
      // and sets root's bitmap.
      for(int i = 0; i < this.frames.length; i++) {
         this.frames[i] = GameEngine.getInstance().bitmapCache.loadBitmap(this, "gamerun/tower/tower" + i + ".png");
      }

      this.root = new ImageNode();
      if(ShopItems.isWallPurchased()) {
         this.setLevel(4);
      } else {
         this.setLevel(GameState.getWeaponTier());
      }

      ImageNode node = this.root;
      node.setWidth(this.currentBitmap.getWidth());
      node.setHeight(this.currentBitmap.getHeight());
      node.setAnchor(33);
      this.addChild(this.root);
      this.gun = new Turret3(stage);
      Turret3 turret = this.gun;
      turret.setAnchor(3);
      turret.setX(this.root.getWidth() / 2.0F);
      turret.setY(this.root.getHeight() - 10.0F);
      turret.setZOrder(2);
      this.root.addChild(turret);
      this.aim = new Hero();
      Hero hero = this.aim;
      hero.setX(this.root.getWidth() / 2.0F);
      hero.setY(this.root.getHeight() - 10.0F);
      hero.setZOrder(2);
      this.root.addChild(hero);
      this.setWidth(this.currentBitmap.getWidth());
      this.setHeight(this.currentBitmap.getHeight());
      // The body is centred on the bottom middle of the view, with a radius of a quarter of the
      // wall image's width.
      this.physicsBody = stage.world.physics.createCircleBody(GameEngine.getInstance().getViewWidth() / 2, GameEngine.getInstance().getViewHeight(), this.root.getWidth() / 4.0F, 0.0F, 0.0F, 0.0F);
      this.physicsBody.setUserData(this);
      this.clock = GameTimer.create();
      this.clock.start();
      this.lastTick = this.clock.getElapsed();
   }

   /**
    * Switching level also refills health to the new maximum.
    */
   private void setLevel(int level) {
      this.levelStats = GameData.walls[level];
      this.levelStats.applyBoost();
      WallData stats = this.levelStats;
      stats.values[1] = stats.values[2];
      this.currentBitmap = this.frames[(int)stats.values[0]];
      this.root.setBitmap(this.currentBitmap);
   }

   /**
    * Keeps the current health, truncated to an int, across the level change that setLevel would
    * otherwise refill.
    */
   public final void refreshLevel() {
      int health = (int)this.levelStats.values[1];
      if(ShopItems.isWallPurchased()) {
         this.setLevel(4);
      } else {
         this.setLevel(GameState.getWeaponTier());
      }

      this.levelStats.values[1] = health;
   }

   /**
    * Refills health and blocks damage for 5 seconds; update clears the flag.
    */
   public final void freeze() {
      WallData stats = this.levelStats;
      stats.values[1] = stats.values[2];
      this.frozen = true;
      this.freezeStart = this.clock.getElapsed();
      this.freezeDuration = 5000L;
   }

   public final int getMaxHealth() {
      return (int)this.levelStats.values[2];
   }

}
