package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import yc.shoot.battle.Stage;

/**
 * Sprite that mirrors the position and rotation of an attached physics body each update.
 */
public final class BodySprite extends org.aldatro.a.c.b {
   public org.jbox2d.dynamics.Body body;
   private Bitmap image;

   @Override
   protected final void d() {
      super.d();
   }

   @Override
   protected final void b() {
      super.b();
      // follow the physics body's position and rotation
      if(this.body != null) {
         // B() must return a Stage here, or the cast fails; with no body the sprite stays where it
         // is.
         float x = ((Stage)this.B()).world.physics.getBodyX(this.body);
         float y = ((Stage)this.B()).world.physics.getBodyY(this.body);
         this.a(x);
         this.b(y);
         this.h(this.body.getAngle());
      }
   }

   @Override
   protected final void d(Canvas canvas) {
      super.d(canvas);
      if(this.image != null) {
         // Drawn at the sprite's own coordinates only when an image is set.
         canvas.drawBitmap(this.image, this.E(), this.G(), this.o_2);
      }

   }

   @Override
   protected final void j() {
      super.j();
   }
}
