/*
 * Keeps a second pool of 100 reusable effects, again filled when the class loads and drawn with a
 * shared paint and timer. Placement is fixed: spawn claims the first inactive slot at a given
 * position and never sets a target or speed. drawAll follows the same kind-based rules as the
 * path-free part of Effect, but with a 15 second time limit and a much slower fade.
 */
package yc.shoot.effect;

import org.aldatro.timer.GameTimer;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import android.graphics.Canvas;
import android.graphics.Paint;


import yc.shoot.battle.Stage;

public final class LaserEffect {
   public static int KIND_TIMED = 1;
   public static int KIND_STATIC = 2;
   public static int KIND_SIMPLE = 3;
   static LaserEffect[] pool;
   MusicPlayer anim;
   int slot1;
   int slot2;
   int slot3;
   int slot4;
   static boolean disabled = false;
   boolean active;
   public int index;
   private static GameTimer timer;
   int kind;
   float x;
   float y;
   float velocityX;
   float velocityY;
   float targetX;
   float targetY;
   static Paint paint;
   static MusicTrack texture;
   int alpha;
   long startTime;
   int layer;
   boolean finished;
   /**
    * Static, so each spawn overwrites it and it holds only the most recent owner.
    */
   static Stage listener = null;

   private LaserEffect() {
      this.anim = new MusicPlayer();
      this.slot1 = -1;
      this.slot2 = -1;
      this.slot3 = -1;
      this.slot4 = -1;
   }

   static {
      paint = new Paint();
      timer = GameTimer.create();
      timer.start();
      texture = TrackLoader.load(45, 2);
      // These repeat the declared initial values.
      KIND_TIMED = 1;
      KIND_STATIC = 2;
      KIND_SIMPLE = 3;
      pool = new LaserEffect[100];

      for(int i = 0; i < pool.length; ++i) {
         pool[i] = new LaserEffect();
      }

   }

   public static void deactivateAll() {
      for(int i = 0; i < pool.length; ++i) {
         if(pool[i] != null) {
            pool[i].active = false;
         }
      }

   }

   public static void drawAll(Canvas canvas) {
      if(!disabled) {
         for(int i = 0; i < pool.length; i++) {
            if(pool[i].active) {
               LaserEffect effect = pool[i];
               if(effect.kind == KIND_STATIC) {
                  if(effect.anim.isFinished()) {
                     effect.active = false;
                  }
                  effect.anim.draw(canvas, paint, effect.x, effect.y);
               } else if(effect.kind == KIND_TIMED) {
                  long age = timer.getElapsed() - effect.startTime;
                  if(age > 15000L) {
                     effect.active = false;
                  }
                  // age / 1e8 is tiny, so the result is just below the previous alpha and the int
                  // cast truncates it; for example, 255 - 0.00001 becomes 254. Alpha therefore
                  // drops by about 1 per frame and reaches 0 after roughly 255 frames, unless the
                  // 15 second limit comes first.
                  effect.alpha = (int)(effect.alpha - age * 1.0F / 1E08F);
                  effect.anim.setAlpha(effect.alpha);
                  paint.reset();
                  if(effect.alpha <= 0) {
                     effect.active = false;
                  }
                  effect.anim.draw(canvas, paint, effect.x, effect.y);
               } else if(effect.kind == KIND_SIMPLE) {
                  if(effect.anim.isFinished()) {
                     effect.active = false;
                  }
                  effect.anim.draw(canvas, paint, effect.x, effect.y);
               }
            }
         }
      }
   }

   /**
    * The slot search begins at 1, so pool[0] is never used. The request is dropped when no slot is
    * free or when animation is null.
    */
   public static void spawn(MusicTrack animation, int kind, int posX, int posY, Stage owner) {
      int slot = 1;

      LaserEffect effect;
      while(true) {
         if(slot >= pool.length) {
            effect = null;
            break;
         }

         if(!pool[slot].active) {
            effect = pool[slot];
            break;
         }

         ++slot;
      }

      if(effect != null) {
         MusicTrack chosen = animation;
         if(animation != null) {
            if(kind == KIND_SIMPLE) {
               chosen = texture;
            }

            effect.anim.setAlpha(255);
            effect.anim.setTrack(chosen);
            effect.anim.play();
            effect.anim.setPlayOnce(true);
            effect.layer = 1;
            effect.kind = kind;
            effect.finished = false;
            effect.index = 0;
            effect.x = posX;
            effect.y = posY;
            // The target is the origin and the speed factor is zero, so both velocity components
            // come out as 0.
            effect.targetX = 0.0F;
            effect.targetY = 0.0F;
            double angle = Math.atan2(effect.targetY - effect.y, effect.targetX - effect.x);
            effect.velocityX = (float)Math.cos(angle) * 0.0F;
            effect.velocityY = (float)Math.sin(angle) * 0.0F;
            effect.alpha = 255;
            effect.active = true;
            effect.startTime = timer.getElapsed();
            listener = owner;
            effect.alpha = 255;
         }
      }

   }

}
