package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;

import yc.shoot.battle.Stage;

/**
 * Sprite that mirrors the position and rotation of an attached physics body each update.
 */
public final class BodySprite extends InputHandler {
   public org.jbox2d.dynamics.Body body;
   private Bitmap image;

   @Override
   protected final void load() {
      super.load();
   }

   @Override
   protected final void update() {
      super.update();
      // follow the physics body's position and rotation
      if(this.body != null) {
         // getParent() must return a Stage here, or the cast fails; with no body the sprite stays
         // where it is.
         float x = ((Stage)this.getParent()).world.physics.getBodyX(this.body);
         float y = ((Stage)this.getParent()).world.physics.getBodyY(this.body);
         this.setX(x);
         this.setY(y);
         this.setRotation(this.body.getAngle());
      }
   }

   @Override
   protected final void draw(Canvas canvas) {
      super.draw(canvas);
      if(this.image != null) {
         // Drawn at the sprite's own coordinates only when an image is set.
         canvas.drawBitmap(this.image, this.getScreenX(), this.getScreenY(), this.paint);
      }

   }

   @Override
   protected final void release() {
      super.release();
   }
}
