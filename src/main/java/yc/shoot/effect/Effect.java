/*
 * Keeps a fixed pool of 200 reusable effects, all built when the class loads, and draws them
 * through shared static paint, timer and textures. spawn claims the first inactive pooled entry
 * and fills it in. drawAll, given a canvas, draws and ages each active entry according to its
 * kind: timed ones fade out, static and simple ones end with their animation, and path ones play a
 * launch texture and then step along a precomputed curve. When a path effect with a listener
 * reaches the end of its curve, Stage.onEffectFinished is called with the effect's ownerId.
 */
package yc.shoot.effect;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import android.graphics.Canvas;
import android.graphics.Paint;


import yc.shoot.battle.Stage;

public final class Effect {
   public static int KIND_TIMED = 1;
   public static int KIND_STATIC = 2;
   public static int KIND_SIMPLE = 3;
   public static int KIND_PATH;
   /**
    * Preallocated entries that are reused and never freed; the active flag marks which ones are in
    * use.
    */
   static Effect[] pool;
   MusicPlayer anim;
   int slot1;
   int slot2;
   int soundId;
   int slot3;
   /**
    * When true, drawAll returns without drawing or aging anything, so effects keep their state
    * until it is cleared.
    */
   static boolean disabled = false;
   int ownerId;
   boolean active;
   public long elapsed;
   private static GameTimer timer;
   int kind;
   float x;
   float y;
   float velocityX;
   float velocityY;
   float targetX;
   float targetY;
   static Paint paint;
   static MusicTrack boomTexture;
   static MusicTrack[] textures;
   int alpha;
   long startTime;
   public int pathIndex;
   CurvePoint[] path;
   int pathLength;
   boolean pathReady;
   boolean textureSwapped;
   Stage listener;

   private Effect() {
      this.anim = new MusicPlayer();
      this.slot1 = -1;
      this.slot2 = -1;
      this.soundId = -1;
      this.slot3 = -1;
   }

   static {
      paint = new Paint();
      timer = GameTimer.create();
      timer.start();
      boomTexture = TrackLoader.load(45, 2);
      textures = new MusicTrack[2];

      for(int i = 0; i < textures.length; i++) {
         textures[i] = TrackLoader.load(57, i);
      }

      // Set here instead of at the declaration, so KIND_PATH reads 0 until this static block has
      // run.
      KIND_PATH = 4;
      pool = new Effect[200];

      for(int i = 0; i < pool.length; ++i) {
         pool[i] = new Effect();
      }

   }

   /**
    * Only clears the active flags, so all 200 entries stay in the pool for the next spawn.
    */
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
               Effect effect = pool[i];
               if(effect.kind == KIND_STATIC) {
                  if(effect.anim.isFinished()) {
                     effect.active = false;
                  }
                  effect.anim.draw(canvas, paint, effect.x, effect.y);
               } else if(effect.kind == KIND_TIMED) {
                  // Age is measured on the shared static timer against the time recorded by spawn.
                  long age = timer.getElapsed() - effect.startTime;
                  // Past 1.5 seconds the entry is marked inactive but still drawn once more on
                  // this call.
                  if(age > 1500L) {
                     effect.active = false;
                  }
                  // The fade adds up across frames, because each call subtracts age * 64 / 2000
                  // from the already reduced alpha; for example, at age 500 ms one frame takes
                  // away 16, and at 1000 ms it takes away 32.
                  effect.alpha = (int)(effect.alpha - age * 64.0F / 2000.0F);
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
               } else if(effect.kind == KIND_PATH) {
                  // after the launch animation ends, switch to the flight texture
                  if(effect.anim.isFinished() && !effect.textureSwapped) {
                     // The flight texture is looped because play-once is turned off;
                     // textureSwapped makes this switch happen a single time.
                     effect.anim.setTrack(textures[1]);
                     effect.textureSwapped = true;
                     effect.anim.setPlayOnce(false);
                  }
                  if(effect.textureSwapped) {
                     // pathIndex starts at 0, so the first step moves to point 1; with 62 points
                     // the effect moves for 61 frames and is deactivated on the 62nd.
                     if(++effect.pathIndex < effect.pathLength) {
                        effect.x = effect.path[effect.pathIndex].posX;
                        effect.y = effect.path[effect.pathIndex].posY;
                     } else {
                        effect.active = false;
                     }
                     // This runs only on the frame the entry became inactive, because inactive
                     // entries are skipped after that.
                     if(!effect.active && effect.listener != null) {
                        Stage.onEffectFinished(effect.ownerId);
                        if(effect.soundId == 1) {
                           ((android.os.Vibrator) GameEngine.getInstance().getContext().getSystemService(android.content.Context.VIBRATOR_SERVICE)).vibrate(600);
                        }
                     }
                  }
                  paint.reset();
                  effect.anim.draw(canvas, paint, effect.x, effect.y);
               }
            }
         }
      }
   }

   /**
    * Starts an effect in the first free pool slot. If none is free, the request is dropped with
    * nothing returned. The texture argument is replaced for simple and path kinds.
    */
   public static void spawn(MusicTrack texture, int kind, int ownerId, int startX, int startY, int endX, int endY, int speed, Stage listener) {
      Effect effect = null;

      // The search begins at index 1, so pool[0] is never handed out.
      for(int i = 1; i < pool.length; i++) {
         if(!pool[i].active) {
            effect = pool[i];
            break;
         }
      }

      if(effect != null) {
         if(kind == KIND_SIMPLE) {
            texture = boomTexture;
         }

         if(kind == KIND_PATH) {
            texture = textures[0];
         }

         effect.anim.setAlpha(255);
         effect.anim.setTrack(texture);
         effect.anim.play();
         effect.anim.setPlayOnce(true);
         effect.ownerId = ownerId;
         effect.kind = kind;
         effect.textureSwapped = false;
         effect.pathIndex = 0;
         effect.x = startX;
         effect.y = startY;
         effect.targetX = endX;
         effect.targetY = endY;
         // Velocity has length speed and points from start toward the target; drawAll does not
         // read it.
         double angle = Math.atan2(effect.targetY - effect.y, effect.targetX - effect.x);
         effect.velocityX = (float)Math.cos(angle) * speed;
         effect.velocityY = (float)Math.sin(angle) * speed;
         effect.alpha = 255;
         effect.active = true;
         effect.startTime = timer.getElapsed();
         effect.listener = listener;
         if(kind == KIND_PATH) {
            CurvePoint start = new CurvePoint();
            CurvePoint control1 = new CurvePoint();
            CurvePoint control2 = new CurvePoint();
            CurvePoint end = new CurvePoint();
            start.posX = startX;
            start.posY = startY;
            // Both inner control points use the integer midpoint, so the sampled curve lies on the
            // straight start–end segment, moving faster near the ends and slower in the middle.
            control1.posX = (startX + endX) / 2;
            control1.posY = (startY + endY) / 2;
            control2.posX = (startX + endX) / 2;
            control2.posY = (startY + endY) / 2;
            end.posX = endX;
            end.posY = endY;
            CurvePoint[] controls = new CurvePoint[]{start, control1, control2, end};
            // one path point per 8 pixels of distance
            effect.pathLength = (int)(Math.sqrt(Math.abs(startX - endX) * Math.abs(startX - endX)
                  + Math.abs(startY - endY) * Math.abs(startY - endY)) / 8.0);
            // Distances below 24 pixels give at most 2 points, which are raised to 4. This also
            // keeps count - 1 from reaching 0 in the step division.
            if(effect.pathLength <= 2) {
               effect.pathLength = 4;
            }

            int count = effect.pathLength;
            CurvePoint[] points = new CurvePoint[count];
            // Example: from (0,0) to (300,400) the distance is 500, giving 62 points and a step of
            // 1/61.
            float step = (float)(1.0 / (count - 1));

            // sample the cubic curve through the control points
            for(int i = 0; i < count; i++) {
               float t = i * step;
               CurvePoint point = new CurvePoint();
               // These are the power-basis coefficients of the cubic Bézier, so point = a·t³ +
               // b·t² + c·t + P0; the last sample, at t ≈ 1, lands on the end point.
               float cx = 3.0F * (controls[1].posX - controls[0].posX);
               float bx = 3.0F * (controls[2].posX - controls[1].posX) - cx;
               float ax = controls[3].posX - controls[0].posX - cx - bx;
               float cy = 3.0F * (controls[1].posY - controls[0].posY);
               float by = 3.0F * (controls[2].posY - controls[1].posY) - cy;
               float ay = controls[3].posY - controls[0].posY - cy - by;
               float t2 = t * t;
               float t3 = t2 * t;
               point.posX = cx * t + (bx * t2 + ax * t3) + controls[0].posX;
               point.posY = t * cy + (ay * t3 + by * t2) + controls[0].posY;
               points[i] = point;
            }

            effect.path = points;
            effect.elapsed = 0L;
            effect.pathReady = false;
         }
      }

   }

}
